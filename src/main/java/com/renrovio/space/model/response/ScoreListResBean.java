/*
 * Response listing name and score pairs.
 */
package com.renrovio.space.model.response;

import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class ScoreListResBean extends BaseBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private String name;
        /**
         * score is an int and is 0 on a new bean.
         */
        private int score;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getScore() { return score; }
        public void setScore(int score) { this.score = score; }
    }
}
