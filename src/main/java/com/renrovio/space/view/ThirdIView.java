/*
 * Three callbacks: banner entries arrive as a list, and two TeacherQuestionResBean results arrive
 * whole, one named for courses and one for categories.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.ThirdBannerResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherQuestionResBean;

import java.util.List;

public interface ThirdIView extends BaseMvpView {
    void loadBannerSuccess(List<ThirdBannerResBean.DataBean> data);
    void loadCourseSuccess(TeacherQuestionResBean data);
    void loadPsyCategorySuccess(TeacherQuestionResBean data);
}
