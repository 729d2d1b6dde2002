/*
 * Handles sign-up. sendCode asks the server to send a verification code to a mobile number. regist
 * submits the caller's form map, stores the returned user record in UserInfoInstance and tells the
 * view. Each request shows the loading indicator while it runs. loginIM signs the user into TUIKit
 * with the stored IM id and a signature built from it, and it reports registSuccess once that
 * login succeeds.
 */
package com.renrovio.space.presenter;

import android.text.TextUtils;

import com.renrovio.space.model.UserInfoResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.RegistIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.Map;

public class RegistPresenter extends BaseMvpPresenter<RegistIView> {

    public void sendCode(String mobile, int type){
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).sendCode(mobile), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (mView != null) {
                    // The view is told only that the code was sent; the response body is not read.
                    mView.sendCodeSuccess();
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

    public void regist(Map<String,Object> mMap){
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).regist(mMap), UserInfoResBean.class, new NetListeren<UserInfoResBean>() {
            @Override
            public void onSuccess(UserInfoResBean resBean) {
                if (mView != null) {
                    // Saved before registSuccess so that the view, when notified, already finds
                    // the new account in UserInfoInstance.
                    UserInfoInstance.getInstance().setUserInfo(resBean.getData());
                    mView.registSuccess();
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
     * IM 登录
     */
    private void loginIM() {
        // No signature can be made without an IM id, so the login is abandoned with a toast and
        // the view is not told.
        if (TextUtils.isEmpty(UserInfoInstance.getInstance().getImId())) {
            ToastUtil.showCustomToast("IM登录失败，未获取到Imid");
            return;
        }
        // The signature comes from GenerateTestUserSig, computed on the device from the IM id.
        String sign = GenerateTestUserSig.genTestUserSig(UserInfoInstance.getInstance().getImId());
        TUIKit.login(UserInfoInstance.getInstance().getImId(), sign, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // This is the same view call that regist makes, so the view cannot tell which path
                // reported success.
                if (mView != null) {
                    mView.registSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failure only shows the error code and message in a toast; the view is not
                // called.
                ToastUtil.showCustomToast("errCode = " + errCode + "| errMsg = " + errMsg);
            }
        });
    }
}
