/*
 * Loads one page of the BigRingParent listing for FourthIView. It passes the page index to
 * ApiService and forwards the response's data payload to loadBigRingParentSuccess. No session
 * token is sent with this request. The view's loading indicator is toggled around the call, and
 * every view call is skipped when mView is null.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.model.response.BigRingParentResBean;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.FourthIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;

public class FourthPresenter extends BaseMvpPresenter<FourthIView> {
    /**
     * pageIndex is passed through unchanged, so the page numbering base is whatever the endpoint
     * uses.
     */
    public void loadData(int pageIndex) {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class)
                .loadBigRingParent(pageIndex), BigRingParentResBean.class, new NetListeren<BigRingParentResBean>() {
            @Override
            public void onSuccess(BigRingParentResBean bean) {
                if (mView!=null) {
                    mView.loadBigRingParentSuccess(bean.getData());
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
