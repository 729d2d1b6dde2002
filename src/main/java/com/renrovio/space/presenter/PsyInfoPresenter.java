/*
 * Backs a screen that shows two independent lists. Each list is loaded by one method whose
 * NetListeren callbacks show the loading indicator on start and hide it on end. Each successful
 * response is handed to the view whole, as the response bean, so the view does the unpacking.
 * Nothing is stored between calls, so the two methods can be called in any order.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.view.PsyInfoView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgResBean;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.TeacherQuestionResBean;
import com.tencent.qcloud.tim.uikit.service.IMApiService;

/**
 * Loads the quick custom messages and the teacher question list. Both go through
 * IMApiService with the stored token.
 */
public class PsyInfoPresenter extends BaseMvpPresenter<PsyInfoView> {

    public void load1Data() {
        // Only the stored token is sent, and the whole CustomMsgResBean goes to loadQuickInfoData.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).loadCustomMsg(UserInfoInstance.getInstance().getToken()), CustomMsgResBean.class, new NetListeren<CustomMsgResBean>() {
            @Override
            public void onSuccess(CustomMsgResBean resBean) {
                if (mView != null) {
                    mView.loadQuickInfoData(resBean);
                }
            }

            @Override
            public void onStart() {
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failure gets only the base handling; the view is not told apart from the
                // loading callbacks.
                super.onError(e);
            }
        });
    }

    /**
     * menu and pid are forwarded unchanged. The presenter keeps no state, so the caller decides
     * which level of the question list is loaded.
     */
    public void load2Data(int menu,int pid) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).loadTeacherQuestionList(UserInfoInstance.getInstance().getToken(),menu,pid), TeacherQuestionResBean.class, new NetListeren<TeacherQuestionResBean>() {
            @Override
            public void onSuccess(TeacherQuestionResBean resBean) {
                if (mView != null) {
                    // The raw TeacherQuestionResBean is passed on without filtering by menu or
                    // pid.
                    mView.loadPsyInfoData(resBean);
                }
            }

            @Override
            public void onStart() {
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                // As with load1Data, a failure reaches the view only through the loading
                // callbacks.
                super.onError(e);
            }
        });
    }
}
