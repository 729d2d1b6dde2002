/*
 * Response holding one pair of string ids, invited_id and invite_id.
 */
package com.renrovio.space.model.response;

import com.velnelio.library_common.retrofit.other.BaseBean;

public class InviteResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * The two names differ by one letter, so swapping the getters would mix up the two ids
         * without any error.
         */
        private String invited_id;
        private String invite_id;
        public String getInvited_id() { return invited_id; }
        public void setInvited_id(String invited_id) { this.invited_id = invited_id; }
        public String getInvite_id() { return invite_id; }
        public void setInvite_id(String invite_id) { this.invite_id = invite_id; }
    }
}
