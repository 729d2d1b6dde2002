/*
 * Loads one page of child entries under a parent item and passes each page to the view, showing
 * and hiding the loading state around the request. On failure it runs the base error handling and
 * then also calls the view's error method, so the list can react to failed pages.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.BigRingResBean;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.BigRingIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

public class BigRingPresenter extends BaseMvpPresenter<BigRingIView> {

    /**
     * Loads one page of child entries under parentId. Each page's result goes to the view on its own,
     * so merging pages is up to the view.
     */
    public void loadData(int pageIndex,int parentId){

        // pageIndex and parentId reach the server unchanged; this presenter keeps no page counter,
        // so the caller tracks which page comes next.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadBigRingSon(pageIndex ,parentId), BigRingResBean.class, new NetListeren<BigRingResBean>() {
            @Override
            public void onSuccess(BigRingResBean data) {
                if (mView != null) {
                    mView.loadBigRingSonSuccess(data.getData());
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
                // The base handling runs first; the view hears about the error only while it is
                // attached.
                if (mView != null) {
                    mView.error(e);
                }
            }
        });
    }
}
