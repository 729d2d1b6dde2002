/*
 * Holds one entry of a post's image list, pairing an image URL with a boolean flag; the
 * no-argument constructor leaves the URL null and the flag false until the setters fill them in.
 */
package com.renrovio.space.model;

/**
 * Description:发帖子的内容bean
 */
public class PostImageBean {
    private String imgUrl;
    private boolean addImage;//是否是添加的item，true为是


    public PostImageBean() {
    }

    public PostImageBean(String imgUrl, boolean addImage) {
        this.imgUrl = imgUrl;
        this.addImage = addImage;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isAddImage() {
        return addImage;
    }

    public void setAddImage(boolean addImage) {
        this.addImage = addImage;
    }
}
