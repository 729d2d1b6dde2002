/*
 * Sends the account-deletion request with the cached token and reports to the bound view: the
 * loading indicator is shown while the call runs, and unRegistSuccess is called when the server
 * answers with success.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.SettingIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

public class SettingPresenter extends BaseMvpPresenter<SettingIView> {
    //注销账号
    public void unRegist() {
        // The response is parsed into a plain BaseBean because only success matters here. No
        // onError override is given, so failures are left to NetListeren's default handling.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .unRegist(UserInfoInstance.getInstance().getToken()), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (mView != null) {
                    mView.unRegistSuccess();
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
        });
    }
}
