/*
 * Response for the logged-in user. Its data holds the account identity, token and role, profile
 * fields and three separate lists of H5ListBean entries. UserInfoInstance reads every field
 * through getters that handle null.
 */
package com.renrovio.space.model;

import java.io.Serializable;
import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class UserInfoResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    /**
     * Serializable because SerializableUserInfo keeps it as a field when the user is saved.
     */
    public static class DataBean implements Serializable {
        private String memberId;
        /**
         * The token decides whether UserInfoInstance.hasLogin reports a session. It is copied into
         * KeyContacts.token, and role is copied into KeyContacts.role.
         */
        private String token;
        private String role;
        private String imId;
        /**
         * status and isBind are ints, so they are 0 on a new bean.
         */
        private int status;
        private int isBind;
        private String realName;
        private String mobile;
        private String userName;
        private String proposal;
        private String grade;
        private String avatar;
        /**
         * The three lists may be null here. UserInfoInstance returns a new empty list in place of
         * null.
         */
        private List<H5ListBean> h5list;
        private List<H5ListBean> h5list2;
        private List<H5ListBean> h5list3;
        public String getMemberId() { return memberId; }
        public void setMemberId(String memberId) { this.memberId = memberId; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getRole() { return role; }
        public void setRole(String role) { this.role = role; }
        public String getImId() { return imId; }
        public void setImId(String imId) { this.imId = imId; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getIsBind() { return isBind; }
        public void setIsBind(int isBind) { this.isBind = isBind; }
        public String getRealName() { return realName; }
        public void setRealName(String realName) { this.realName = realName; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getProposal() { return proposal; }
        public void setProposal(String proposal) { this.proposal = proposal; }
        public String getGrade() { return grade; }
        public void setGrade(String grade) { this.grade = grade; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public List<H5ListBean> getH5list() { return h5list; }
        public void setH5list(List<H5ListBean> h5list) { this.h5list = h5list; }
        public List<H5ListBean> getH5list2() { return h5list2; }
        public void setH5list2(List<H5ListBean> h5list2) { this.h5list2 = h5list2; }
        public List<H5ListBean> getH5list3() { return h5list3; }
        public void setH5list3(List<H5ListBean> h5list3) { this.h5list3 = h5list3; }
    }
}
