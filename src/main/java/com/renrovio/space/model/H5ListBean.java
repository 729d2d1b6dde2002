/*
 * Serializable record of one H5 entry, with an id, title, image URL, type, url and appTitle.
 * UserInfoResBean keeps these in its h5list, h5list2 and h5list3.
 */
package com.renrovio.space.model;

import java.io.Serializable;

public class H5ListBean implements Serializable {
    private int id;
    private String title;
    private String imgUrl;
    private int type;
    private String url;
    /**
     * appTitle is an int, unlike the text title.
     */
    private int appTitle;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getAppTitle() { return appTitle; }
    public void setAppTitle(int appTitle) { this.appTitle = appTitle; }
}
