/*
 * Drives a detail screen with four requests: load details by id, like an item, load the score
 * list, and submit a score. Each request subscribes through SubscribeUtils with a NetListeren that
 * shows the view's loading state on start, hides it on end, and forwards results only while mView
 * is attached. The like and score calls send the current user's token from UserInfoInstance, and
 * on success they show a toast and notify the view. Errors go only to the listener's base
 * handling, so the view is never told a request failed and keeps its previous content.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.BigRingDetailsResBean;
import com.renrovio.space.model.response.ScoreListResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.BigRingDetailsIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;

public class BigRingDetailsPresenter extends BaseMvpPresenter<BigRingDetailsIView> {

    /**
     * The id is passed to the server unchanged; success hands only the inner data of the response
     * to the view.
     */
    public void loadData(int id){

        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadBigRingDetails(id), BigRingDetailsResBean.class, new NetListeren<BigRingDetailsResBean>() {
            @Override
            public void onSuccess(BigRingDetailsResBean data) {
                // The view can detach before the response arrives, so every callback checks mView
                // before using it.
                if (mView != null) {
                    mView.loadBigRingDetailsSuccess(data.getData());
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
                // Only the base error handling runs, and no view method is called, unlike
                // BigRingPresenter.
                super.onError(e);
            }
        });
    }

    /**
     * The like request is sent with whatever token the user singleton holds at call time.
     */
    public void tolike(int id){

        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .tolike(UserInfoInstance.getInstance().getToken(),id), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (mView != null) {
                    // The toast sits inside the mView check, so no toast appears if the screen has
                    // already gone.
                    ToastUtil.showCustomToast("点赞成功");
                    mView.tolikeSuccess();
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
     * The score list needs no token or id, unlike the other three requests.
     */
    public void loadScoreList(){

        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadScoreList(), ScoreListResBean.class, new NetListeren<ScoreListResBean>() {
            @Override
            public void onSuccess(ScoreListResBean data) {
                if (mView != null) {
                    mView.loadScoreListSuccess(data.getData());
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
     * The id and score are sent as given; no range check on score happens here.
     */
    public void toscore(int id,int score){

        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .toscore(UserInfoInstance.getInstance().getToken(),id,score), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (mView != null) {
                    ToastUtil.showCustomToast("评分成功");
                    mView.toscoreSuccess();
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
