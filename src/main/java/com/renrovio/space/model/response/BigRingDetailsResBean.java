/*
 * Detail response for one item. Its data holds an image, title, author, intro, release time, rank,
 * score and like count, all as strings.
 */
package com.renrovio.space.model.response;

import com.velnelio.library_common.retrofit.other.BaseBean;

public class BigRingDetailsResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private String img;
        private String title;
        private String author;
        private String intro;
        /**
         * releaseTime is kept as the text given; nothing in this bean parses it as a date.
         */
        private String releaseTime;
        private String rank;
        /**
         * score, rank and likeNum are strings, so callers must parse them before any arithmetic or
         * numeric comparison.
         */
        private String score;
        private String likeNum;
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getAuthor() { return author; }
        public void setAuthor(String author) { this.author = author; }
        public String getIntro() { return intro; }
        public void setIntro(String intro) { this.intro = intro; }
        public String getReleaseTime() { return releaseTime; }
        public void setReleaseTime(String releaseTime) { this.releaseTime = releaseTime; }
        public String getRank() { return rank; }
        public void setRank(String rank) { this.rank = rank; }
        public String getScore() { return score; }
        public void setScore(String score) { this.score = score; }
        public String getLikeNum() { return likeNum; }
        public void setLikeNum(String likeNum) { this.likeNum = likeNum; }
    }
}
