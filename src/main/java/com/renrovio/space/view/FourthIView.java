/*
 * Single callback delivering a BigRingParentResBean.DataBean to the implementer after loading.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.BigRingParentResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;

public interface FourthIView extends BaseMvpView {
    void loadBigRingParentSuccess(BigRingParentResBean.DataBean data);
}
