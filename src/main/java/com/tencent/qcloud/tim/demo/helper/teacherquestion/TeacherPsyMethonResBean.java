package com.tencent.qcloud.tim.demo.helper.teacherquestion;

import com.alibaba.fastjson.JSONObject;
import com.velnelio.library_common.retrofit.other.BaseBean;

/**
 * Methods of a level-4 question, read by key: "methods", "isZan", "status", "is_effect".
 */
public class TeacherPsyMethonResBean extends BaseBean {
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
