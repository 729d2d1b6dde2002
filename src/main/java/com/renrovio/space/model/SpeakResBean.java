/*
 * Response body whose data object carries a single words string; it extends BaseBean.
 */
package com.renrovio.space.model;

import com.velnelio.library_common.retrofit.other.BaseBean;

public class SpeakResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private String words;
        public String getWords() { return words; }
        public void setWords(String words) { this.words = words; }
    }
}
