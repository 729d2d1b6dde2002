/*
 * Plain serializable record used both for question-tree entries and for their method rows.
 * NewsItemAdapter shows the title when it is non-empty, and otherwise the content with the like
 * state and count.
 */
package com.tencent.qcloud.tim.demo.helper.teacherquestion;

import java.io.Serializable;

/**
 * One entry of the question tree, a method under a question, or a course.
 */
public class NewsItem implements Serializable {
    private int id;
    private String title;
    private String content;
    private String imgUrl;
    private int type;
    /**
     * Like state of this item; the adapter renders it as 已赞 when true and 点赞 when false.
     */
    private boolean zan;
    /**
     * Like count, shown after the like state.
     */
    private int dizan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public int getDizan() {
        return dizan;
    }

    public void setDizan(int dizan) {
        this.dizan = dizan;
    }

    /**
     * Leaves out imgUrl.
     */
    @Override
    public String toString() {
        return "NewsItem{id=" + id + ", title='" + title + "', content='" + content + "', type=" + type + ", zan=" + zan + ", dizan=" + dizan + "}";
    }
}
