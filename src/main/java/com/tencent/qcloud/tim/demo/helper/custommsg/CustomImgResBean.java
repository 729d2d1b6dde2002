/*
 * Response body whose data is a flat list of DataBean entries, unlike the grouped quick-reply
 * list.
 */
package com.tencent.qcloud.tim.demo.helper.custommsg;

import com.velnelio.library_common.retrofit.other.BaseBean;

import java.util.List;

/**
 * Emoticons: image url and the role each one is meant for.
 */
public class CustomImgResBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One emoticon entry; role is held as text, so a value such as "3" is compared as a string.
     */
    public static class DataBean {
        private String img;
        private String role;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
