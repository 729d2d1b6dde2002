/*
 * Response whose data is a list of diary entries. Each entry has an int id, a title, content, two
 * time strings and an add time.
 */
package com.renrovio.space.model.response;

import java.io.Serializable;
import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class DiaryInfoResBean extends BaseBean {
    private List<DiaryrItem> data;
    public List<DiaryrItem> getData() { return data; }
    public void setData(List<DiaryrItem> data) { this.data = data; }
    /**
     * Serializable, so a whole entry can be put in a Bundle or Intent extra as one object.
     */
    public static class DiaryrItem implements Serializable {
        private int id;
        private String title;
        private String content;
        /**
         * time1, time2 and addTime stay as raw strings; nothing here parses or orders them.
         */
        private String time1;
        private String time2;
        private String addTime;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getTime1() { return time1; }
        public void setTime1(String time1) { this.time1 = time1; }
        public String getTime2() { return time2; }
        public void setTime2(String time2) { this.time2 = time2; }
        public String getAddTime() { return addTime; }
        public void setAddTime(String addTime) { this.addTime = addTime; }
    }
}
