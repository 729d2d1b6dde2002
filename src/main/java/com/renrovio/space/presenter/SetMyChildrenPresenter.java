/*
 * Loads the account's children and switches the current child through ApiService, sending the
 * token from UserInfoInstance. Each request goes through SubscribeUtils: the view's loading is
 * shown on start and hidden on end, and results go to the view. Every callback checks mView first,
 * so nothing runs against a detached view.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.MyChildRenResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.SetMyChildrenIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

public class SetMyChildrenPresenter extends BaseMvpPresenter<SetMyChildrenIView> {
    //获取孩子列表
    public void loadChilder() {
        // The token is read when the call is made, so a logged-out user sends a null token.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadChilder(UserInfoInstance.getInstance().getToken()), MyChildRenResBean.class, new NetListeren<MyChildRenResBean>() {
            @Override
            public void onSuccess(MyChildRenResBean bean) {
                if (mView != null) {
                    // getData() is passed on as is and is null if the response had no data, so the
                    // view must handle null.
                    mView.loadChilderSuccess(bean.getData());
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

    //切换当前孩子
    public void setChoose(String studentId) {
        // studentId is passed through unchanged together with the current token.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .setChooseChilder(UserInfoInstance.getInstance().getToken(), studentId), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (mView != null) {
                    // The response is read only as BaseBean, so the view is told of success with
                    // no returned fields.
                    mView.setChooseChilderSuccess();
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
