/*
 * Delivers a BigRingResBean.DataBean, the same type BigRingIView uses, and signals a finished
 * delete.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.BigRingResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;

public interface MyWorksIView extends BaseMvpView {
    void loadMyWorksSuccess(BigRingResBean.DataBean data);
    void delectSuccess();
}
