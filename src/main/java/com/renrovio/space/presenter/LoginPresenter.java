/*
 * Runs the login screen's server calls. Password login and verification-code login each send a
 * form map and, on success, store the returned user in the UserInfoInstance singleton before
 * checking its status; sendCode requests a code for a phone number. All three toggle LoginIView's
 * loading indicator in onStart and onEnd and skip view calls when mView is null. A private loginIM
 * helper signs in to the Tencent IM UI kit with the stored IM id. On success it calls the same
 * loginSuccess callback as the server logins.
 */
package com.renrovio.space.presenter;

import android.text.TextUtils;

import com.renrovio.space.model.UserInfoResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.LoginIView;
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

public class LoginPresenter extends BaseMvpPresenter<LoginIView> {
    /**
     * The map is forwarded unchanged to ApiService.login; which keys it needs is decided by that
     * endpoint.
     */
    public void login(Map<String, Object> map) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .login(map), UserInfoResBean.class, new NetListeren<UserInfoResBean>() {
            @Override
            public void onSuccess(UserInfoResBean bean) {
                if (mView!=null) {
                    // The user is stored before the status check, so a blocked account's data
                    // stays in the singleton even though loginSuccess is not called.
                    UserInfoInstance.getInstance().setUserInfo(bean.getData());
                    // Status 1 blocks entry. The user sees a toast saying the account was reported
                    // or deactivated and to contact staff, and the view gets no callback at all.
                    // Any other status, including 0, continues to loginSuccess.
                    if (UserInfoInstance.getInstance().getStatus()==1) {
                        ToastUtil.showCustomToast("该用户因被举报/已注销,请联系工作人员");
                    }else {
                        mView.loginSuccess();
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

    /**
     * Same flow as login but sent to ApiService.loginyzm, with the same status 1 check after
     * storing the user.
     */
    public void loginyzm(Map<String, Object> map) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loginyzm(map), UserInfoResBean.class, new NetListeren<UserInfoResBean>() {
            @Override
            public void onSuccess(UserInfoResBean bean) {
                if (mView!=null) {
                    UserInfoInstance.getInstance().setUserInfo(bean.getData());
                    if (UserInfoInstance.getInstance().getStatus()==1) {
                        ToastUtil.showCustomToast("该用户因被举报/已注销,请联系工作人员");
                    }else {
                        mView.loginSuccess();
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
    /**
     * Success is reported through sendCodeSuccess without reading the BaseBean reply.
     */
    public void sendCode(String phone, int type) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .sendCode(phone), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (mView!=null) {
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

    private void loginIM() {
        // Without an IM id in the singleton the method toasts and returns, so neither TUIKit.login
        // nor loginSuccess is reached.
        if (TextUtils.isEmpty(UserInfoInstance.getInstance().getImId())) {
            ToastUtil.showCustomToast("IM登录失败，未获取到Imid");
            return;
        }
        String userSig = GenerateTestUserSig.genTestUserSig(UserInfoInstance.getInstance().getImId());
        TUIKit.login(UserInfoInstance.getInstance().getImId(), userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mView != null) {
                    mView.loginSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On IM failure only the error code and message are toasted; the view gets no
                // callback.
                ToastUtil.showCustomToast("errCode = " + errCode + "| errMsg = " + errMsg);
            }
        });
    }
}
