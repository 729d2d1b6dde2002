/*
 * Response whose data object carries a single tips string; it extends BaseBean like the other
 * responses here.
 */
package com.renrovio.space.model.response;

import com.velnelio.library_common.retrofit.other.BaseBean;

public class ProposalResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private String tips;
        public String getTips() { return tips; }
        public void setTips(String tips) { this.tips = tips; }
    }
}
