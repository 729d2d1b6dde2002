/*
 * Drives the password reset screen: sendCode asks for a verification code for a phone number, and
 * forgetPassword submits the reset form as a map of request fields. Both parse the reply as a
 * plain BaseBean and ignore its contents. Each notifies ForgetIView on success through a callback
 * that takes no arguments, so no field the server returns is read here. Loading is shown in
 * onStart and hidden in onEnd, and errors fall through to the listener's default handling.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.ForgetIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

import java.util.Map;

public class ForgetPresenter extends BaseMvpPresenter<ForgetIView> {
    public void sendCode(String phone, int type) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .sendCode(phone), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (mView!=null) {
                    // Success is signalled without passing the BaseBean on, so the view learns
                    // only that the request completed.
                    mView.sendCodeSuccess();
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
     * The map goes to ApiService.forgetPassword as given. Its keys must match what that endpoint
     * expects, since nothing is checked here.
     */
    public void forgetPassword(Map<String, Object> map) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .forgetPassword(map), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (mView!=null) {
                    mView.forgetPassword();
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
