/*
 * Response whose data object carries one fileUrl string; it extends BaseBean.
 */
package com.renrovio.space.model.response;

import com.velnelio.library_common.retrofit.other.BaseBean;

public class UploadImageResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private String fileUrl;
        public String getFileUrl() { return fileUrl; }
        public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    }
}
