/*
 * Sends one report request and shows its result message. report wraps the call in the view's
 * loading indicator. On success it gives the server's message to the view or, when no view is
 * attached, shows it as a toast so the outcome still reaches the user.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.ReportIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;

/**
 * Sends a report about toName, with its content, under the current token.
 */
public class ReportPresenter extends BaseMvpPresenter<ReportIView> {

    public void report(String toName, String content){
        // toName and content are sent as given, with no empty check here, and the token is read
        // from UserInfoInstance at call time.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).report(UserInfoInstance.getInstance().getToken(), toName,content), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (mView != null) {
                    // The server's message text is what the view shows; the presenter adds no
                    // wording of its own.
                    mView.reportSuccess(baseBean.getMsg());
                }else {
                    // A detached view still gets feedback here, because a toast needs no view.
                    ToastUtil.showCustomToast(baseBean.getMsg());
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
                // A failure gets only the base handling; the view is not called apart from the
                // loading callbacks.
                super.onError(e);
            }
        });
    }
}
