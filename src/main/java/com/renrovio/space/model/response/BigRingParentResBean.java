/*
 * Paged list response. Its data carries pageIndex, countPage and a list of items, and each item
 * has an id, title, image, and start and end times stored as text.
 */
package com.renrovio.space.model.response;

import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class BigRingParentResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private int pageIndex;
        private int countPage;
        /**
         * null on a new bean, so callers check it before iterating.
         */
        private List<ListBean> list;
        public int getPageIndex() { return pageIndex; }
        public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
        public int getCountPage() { return countPage; }
        public void setCountPage(int countPage) { this.countPage = countPage; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        /**
         * Unlike BigRingResBean.ListBean, these items carry start and end times, not intro,
         * release time, like count or rank.
         */
        public static class ListBean {
            private int id;
            private String title;
            private String img;
            private String startTime;
            private String endTime;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
            public String getStartTime() { return startTime; }
            public void setStartTime(String startTime) { this.startTime = startTime; }
            public String getEndTime() { return endTime; }
            public void setEndTime(String endTime) { this.endTime = endTime; }
        }
    }
}
