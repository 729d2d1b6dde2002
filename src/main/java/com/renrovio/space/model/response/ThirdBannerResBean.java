/*
 * Response listing banners, each with an img and a url. BannerImageAdapter displays img for each
 * entry.
 */
package com.renrovio.space.model.response;

import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class ThirdBannerResBean extends BaseBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private String img;
        private String url;
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
