/*
 * Lists and deletes the current user's works. loadData fetches one page and hands the
 * BigRingResBean data straight to the view, and it reports failures to the view through error.
 * delect removes one item by id and only signals success. Both requests carry the token stored in
 * UserInfoInstance and show the loading indicator while they run. The presenter keeps no list of
 * its own, so paging and refreshing after a delete are left to the view.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.BigRingResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.MyWorksIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

public class MyWorksPresenter extends BaseMvpPresenter<MyWorksIView> {

    public void loadData(int page ){
        // page is forwarded unchanged, with no range check, and the token is read from
        // UserInfoInstance at call time.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).loadMyWorks(UserInfoInstance.getInstance().getToken(), page), BigRingResBean.class, new NetListeren<BigRingResBean>() {
            @Override
            public void onSuccess(BigRingResBean resBean) {
                if (mView != null) {
                    mView.loadMyWorksSuccess(resBean.getData());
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
                // The base handling runs first, then the view is handed the exception itself. Of
                // the two methods in this class, only this one forwards errors.
                super.onError(e);
                if (mView != null) {
                    mView.error(e);
                }
            }
        });
    }

    public void delect(int id){
        // The view is told only that a delete succeeded, not which id, so the view has to remember
        // which item it asked to remove.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).delect(UserInfoInstance.getInstance().getToken(), id), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (mView != null) {
                    mView.delectSuccess();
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
                // A failed delete reaches the view only through the loading callbacks, unlike a
                // failed loadData.
                super.onError(e);
            }
        });
    }
}
