/*
 * Response listing entries that each have a class_id and a name.
 */
package com.renrovio.space.model.response;

import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class ClassResBean extends BaseBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        /**
         * class_id is a string, unlike the int ids held by several other beans here.
         */
        private String class_id;
        private String name;
        public String getClass_id() { return class_id; }
        public void setClass_id(String class_id) { this.class_id = class_id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
