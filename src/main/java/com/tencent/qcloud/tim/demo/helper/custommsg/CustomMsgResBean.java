/*
 * Response body whose data nests entries two lists deep. Each entry repeats its own groupname
 * alongside role, content and imgUrl.
 */
package com.tencent.qcloud.tim.demo.helper.custommsg;

import com.velnelio.library_common.retrofit.other.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Quick replies: one inner list per group, each entry for one role.
 */
public class CustomMsgResBean extends BaseBean {
    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    /**
     * Serializable, so entries can be put into an Intent or Bundle.
     */
    public static class DataBean implements Serializable {
        private String groupname;
        private String role;
        private String content;
        private String imgUrl;

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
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
    }
}
