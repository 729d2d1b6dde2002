/*
 * Submits a password change. modifyPassword sends the caller's field map, together with the stored
 * token, through the shared request helper. It wraps the call in the view's loading indicator and
 * tells the view when the server accepts the change.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.ModifyPswIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

import java.util.Map;

public class ModifyPswPresenter extends BaseMvpPresenter<ModifyPswIView> {

    public void modifyPassword(Map<String, Object> mMap){
        // The map goes to ApiService.modifyPassword as given; its keys and values are not checked
        // here. The token is read from UserInfoInstance at the moment of the call.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).modifyPassword(UserInfoInstance.getInstance().getToken(),mMap), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (mView != null){
                    mView.modifyPasswordSuccess();
                }
            }

            @Override
            public void onStart() {
                if (mView != null){
                    mView.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (mView != null){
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
