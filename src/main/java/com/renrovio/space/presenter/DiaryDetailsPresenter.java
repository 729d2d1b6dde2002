/*
 * Drives a diary screen's write operations: add, edit and delete each send the user's token from
 * UserInfoInstance along with the diary id or content. Each success calls the view's refreshData,
 * so the screen reloads instead of patching its list in place. Every request shows and hides the
 * view's loading state and checks mView first, since the view can detach before the response
 * comes. Failures go only to the base error handling, with no refresh, so the view keeps its old
 * data.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.DiaryDetailsIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

public class DiaryDetailsPresenter extends BaseMvpPresenter<DiaryDetailsIView> {

    public void loadData(int id){
    }

    /**
     * The content is sent as given; empty or blank text is not rejected here.
     */
    public void addDiary(String content){
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .addDiary(UserInfoInstance.getInstance().getToken(),content), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (mView != null) {
                    // The same refresh follows add, edit and delete alike, with no detail about
                    // which one succeeded.
                    mView.refreshData();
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
                super.onError(e);
            }
        });
    }

    /**
     * The id selects the diary to change, and content replaces its text on the server.
     */
    public void editDiary(int id,String content){
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .editDiary(UserInfoInstance.getInstance().getToken(),id,content), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (mView != null) {
                    mView.refreshData();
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
                super.onError(e);
            }
        });
    }

    /**
     * Deletion is sent at once; any confirmation step must happen before this is called.
     */
    public void deleteDiary(int id){
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .deleteDiary(UserInfoInstance.getInstance().getToken(),id), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (mView != null) {
                    mView.refreshData();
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
                super.onError(e);
            }
        });
    }
}
