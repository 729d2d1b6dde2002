/*
 * Response whose data holds one list of items. ListBean declares no fields, so an item keeps no
 * values from the response.
 */
package com.renrovio.space.model.response;

import java.util.List;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class ThirdCourseResBean extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private List<ListBean> list;
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public static class ListBean {
        }
    }
}
