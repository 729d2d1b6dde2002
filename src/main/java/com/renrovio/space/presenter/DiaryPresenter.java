/*
 * Fetches a year's diary data and the diary spinner options for the DiaryView, each as one network
 * call through the shared Retrofit ApiService, with the session token read from the
 * UserInfoInstance singleton. Each call gives SubscribeUtils an anonymous NetListeren that shows
 * the view's loading indicator in onStart, hides it in onEnd, and on success forwards the
 * response's data payload. Every callback checks mView for null first, so a response that arrives
 * after the view is gone is dropped. Errors get only the listener's default handling.
 */
package com.renrovio.space.presenter;

import android.util.Log;

import com.renrovio.space.model.response.DiaryInfoResBean;
import com.renrovio.space.model.response.DiarySpinnerResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.DiaryView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

public class DiaryPresenter extends BaseMvpPresenter<DiaryView> {
    /**
     * Sends the token with the year string unchanged; the result reaches the view through
     * loadInfoSuccess, not as a return value.
     */
    public void loadData(String year) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadDiaryInfo(UserInfoInstance.getInstance().getToken(), year), DiaryInfoResBean.class, new NetListeren<DiaryInfoResBean>() {
            @Override
            public void onSuccess(DiaryInfoResBean bean) {
                if (mView!=null) {
                    // The whole bean is logged under the DiaryPresenter tag before only its data
                    // payload is passed on.
                    Log.d("DiaryPresenter", "onSuccess: "+bean.toString());
                    mView.loadInfoSuccess(bean.getData());
                }
            }

            @Override
            public void onStart() {
                if (mView!=null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (mView!=null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }
        });
    }

    /**
     * Needs only the token; the view receives bean.getData() through loadSpinnerSuccess without
     * any filtering here.
     */
    public void loadSpinner() {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadDiarySpinner(UserInfoInstance.getInstance().getToken()), DiarySpinnerResBean.class, new NetListeren<DiarySpinnerResBean>() {
            @Override
            public void onSuccess(DiarySpinnerResBean bean) {
                if (mView!=null) {
                    mView.loadSpinnerSuccess(bean.getData());
                }
            }

            @Override
            public void onStart() {
                if (mView!=null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (mView!=null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }
        });
    }
}
