package com.tencent.qcloud.tim.demo.helper.teacherquestion;

import com.velnelio.library_common.retrofit.other.BaseBean;

import java.util.List;

/**
 * One level of the psychology question tree (or a course list).
 */
public class TeacherQuestionResBean extends BaseBean {
    private List<NewsItem> data;

    public List<NewsItem> getData() {
        return data;
    }

    public void setData(List<NewsItem> data) {
        this.data = data;
    }
}
