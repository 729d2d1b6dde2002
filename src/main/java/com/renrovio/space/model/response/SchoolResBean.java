/*
 * Response listing entries that each have a school_id string and a name, the same shape as
 * ClassResBean.
 */
package com.renrovio.space.model.response;

import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class SchoolResBean extends BaseBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private String school_id;
        private String name;
        public String getSchool_id() { return school_id; }
        public void setSchool_id(String school_id) { this.school_id = school_id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
