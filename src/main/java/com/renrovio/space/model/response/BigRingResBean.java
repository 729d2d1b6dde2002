/*
 * Paged list response with the same pageIndex, countPage and list fields as BigRingParentResBean.
 * Each item carries an id, title, intro, image, release time, like count and rank, with the last
 * three stored as strings.
 */
package com.renrovio.space.model.response;

import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class BigRingResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private int pageIndex;
        private int countPage;
        private List<ListBean> list;
        public int getPageIndex() { return pageIndex; }
        public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
        public int getCountPage() { return countPage; }
        public void setCountPage(int countPage) { this.countPage = countPage; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        /**
         * Shares img, title, intro, releaseTime, likeNum and rank with
         * BigRingDetailsResBean.DataBean. It has no author or score, and adds an int id.
         */
        public static class ListBean {
            private int id;
            private String title;
            private String intro;
            private String img;
            private String releaseTime;
            /**
             * likeNum and rank are strings, so sorting by them numerically needs parsing first.
             */
            private String likeNum;
            private String rank;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getIntro() { return intro; }
            public void setIntro(String intro) { this.intro = intro; }
            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
            public String getReleaseTime() { return releaseTime; }
            public void setReleaseTime(String releaseTime) { this.releaseTime = releaseTime; }
            public String getLikeNum() { return likeNum; }
            public void setLikeNum(String likeNum) { this.likeNum = likeNum; }
            public String getRank() { return rank; }
            public void setRank(String rank) { this.rank = rank; }
        }
    }
}
