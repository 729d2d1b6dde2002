/*
 * Response listing children, each with a student_id, username, avatar, number and is_now, all
 * strings. SetMyChildrenPresenter passes the list straight to its view.
 */
package com.renrovio.space.model.response;

import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class MyChildRenResBean extends BaseBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private String student_id;
        private String username;
        private String avatar;
        private String number;
        /**
         * is_now is a string, so a flag check must compare text, not a boolean.
         */
        private String is_now;
        public String getStudent_id() { return student_id; }
        public void setStudent_id(String student_id) { this.student_id = student_id; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
        public String getIs_now() { return is_now; }
        public void setIs_now(String is_now) { this.is_now = is_now; }
    }
}
