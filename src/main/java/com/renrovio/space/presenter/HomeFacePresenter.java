/*
 * Serves the home face screen. loginById fetches the user for an id and stores it in the
 * UserInfoInstance singleton. loginIM then signs in to the Tencent IM UI kit with the IM id from
 * that stored user, and loadSpeaker fetches words for the given user ids. loginIM depends on
 * loginById having succeeded first, because it reads the IM id from the singleton. Unlike the face
 * login presenter, both network calls here also pass failures to the view through error(ex) after
 * the listener's default handling, so the view can reset its own state.
 */
package com.renrovio.space.presenter;

import android.text.TextUtils;

import com.renrovio.space.model.SpeakResBean;
import com.renrovio.space.model.UserInfoResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.HomeFaceIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class HomeFacePresenter extends BaseMvpPresenter<HomeFaceIView> {
    public void loginById(String id){
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loginById(id), UserInfoResBean.class, new NetListeren<UserInfoResBean>() {

            @Override
            public void onSuccess(UserInfoResBean bean) {
                if (mView!=null) {
                    // The user is stored only while a view is attached; otherwise the singleton
                    // keeps its previous user and a later loginIM uses that IM id.
                    UserInfoInstance.getInstance().setUserInfo(bean.getData());
                    mView.loginByIdSuccess();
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
                // Default handling runs first, then the view receives the same exception; both
                // happen on every failure of this call.
                super.onError(ex);
                if (mView != null) {
                    mView.error(ex);
                }
            }
        });
    }

    public void loginIM() {
        if (TextUtils.isEmpty(UserInfoInstance.getInstance().getImId())) {
            ToastUtil.showCustomToast("IM登录失败，未获取到Imid");
            return;
        }
        // The signature comes from GenerateTestUserSig for the same IM id that is then passed to
        // TUIKit.login.
        String userSig = GenerateTestUserSig.genTestUserSig(UserInfoInstance.getInstance().getImId());
        TUIKit.login(UserInfoInstance.getInstance().getImId(), userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mView != null) {
                    mView.loginIMback(true);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The error code and message are toasted even with no view attached, before
                // loginIMback(false) is delivered.
                ToastUtil.showCustomToast("errCode = " + errCode + "| errMsg = " + errMsg);
                if (mView != null) {
                    mView.loginIMback(false);
                }
            }
        });
    }

    /**
     * uids is sent as a single string exactly as given; no splitting or checking happens here.
     */
    public void loadSpeaker(String uids) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadSpeaker(uids), SpeakResBean.class, new NetListeren<SpeakResBean>() {
            @Override
            public void onSuccess(SpeakResBean bean) {
                if (mView != null) {
                    // Only the words list from the data payload is handed on; the rest of the
                    // response is discarded.
                    mView.loadSpeakerSuccess(bean.getData().getWords());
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
            public void onError(Exception ex) {
                super.onError(ex);
                if (mView != null) {
                    mView.error(ex);
                }
            }
        });
    }
}
