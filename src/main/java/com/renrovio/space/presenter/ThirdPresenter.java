/*
 * Fetches the three parts of the home tab independently, each with the cached token: the banner
 * from ApiService, and the category grid and course list from IMApiService. Each parsed result
 * goes to its own view method. No listener here overrides onStart, onEnd or onError, so these
 * loads show no loading indicator and pass no errors to the view. The three calls share no state
 * and can run in any order.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.ThirdBannerResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.ThirdIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherQuestionResBean;
import com.tencent.qcloud.tim.uikit.service.IMApiService;

/**
 * Home tab: banner, category grid (the question list above level 1: menu 0, pid 0) and the course
 * list (random courses).
 */
public class ThirdPresenter extends BaseMvpPresenter<ThirdIView> {
    public void loadBanner() {
        // The banner view method receives bean.getData(), while the two IM loads below hand over
        // the whole bean.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadBanner(UserInfoInstance.getInstance().getToken()), ThirdBannerResBean.class, new NetListeren<ThirdBannerResBean>() {
            @Override
            public void onSuccess(ThirdBannerResBean bean) {
                if (mView != null) {
                    mView.loadBannerSuccess(bean.getData());
                }
            }
        });
    }

    public void loadPsyCategory() {
        // The two zero arguments are positional, so their order must match the parameters of
        // loadTeacherQuestionList.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class)
                .loadTeacherQuestionList(UserInfoInstance.getInstance().getToken(), 0, 0), TeacherQuestionResBean.class, new NetListeren<TeacherQuestionResBean>() {
            @Override
            public void onSuccess(TeacherQuestionResBean bean) {
                if (mView != null) {
                    mView.loadPsyCategorySuccess(bean);
                }
            }
        });
    }

    public void loadPsyCourse() {
        // The random course list is parsed into the same TeacherQuestionResBean type as the
        // categories but goes to loadCourseSuccess instead.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class)
                .loadRandomCourse(UserInfoInstance.getInstance().getToken()), TeacherQuestionResBean.class, new NetListeren<TeacherQuestionResBean>() {
            @Override
            public void onSuccess(TeacherQuestionResBean bean) {
                if (mView != null) {
                    mView.loadCourseSuccess(bean);
                }
            }
        });
    }
}
