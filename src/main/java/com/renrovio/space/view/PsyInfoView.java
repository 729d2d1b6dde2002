/*
 * Delivers two response beans from the chat helper packages, a TeacherQuestionResBean and a
 * CustomMsgResBean, each passed whole rather than unwrapped.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgResBean;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherQuestionResBean;

public interface PsyInfoView extends BaseMvpView {
    void loadPsyInfoData(TeacherQuestionResBean data);
    void loadQuickInfoData(CustomMsgResBean data);
}
