/*
 * Submits user feedback text to the server with the session token and reports the outcome to
 * FeedbackIView. The listener shows loading on start, hides it on end, and judges success from the
 * response's data payload. Unlike the other presenters, it uses the IM UI kit's ToastUtil.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.ProposalResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.FeedbackIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class FeedbackPresenter extends BaseMvpPresenter<FeedbackIView> {
    public void feedback(String content) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .feedback(UserInfoInstance.getInstance().getToken(), content), ProposalResBean.class, new NetListeren<ProposalResBean>() {
            @Override
            public void onSuccess(ProposalResBean bean) {
                if (mView!=null) {
                    // A response without a data object counts as failure: feedbackSuccess(false)
                    // is called with no toast. Otherwise the server's tips text is toasted before
                    // feedbackSuccess(true).
                    if (bean.getData() != null) {
                        ToastUtil.toastShortMessage(bean.getData().getTips());
                        mView.feedbackSuccess(true);
                    }else{
                        mView.feedbackSuccess(false);
                    }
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
