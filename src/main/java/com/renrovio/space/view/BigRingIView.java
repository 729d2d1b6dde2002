/*
 * Single callback handing the implementer a BigRingResBean.DataBean once it has loaded.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.BigRingResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;

public interface BigRingIView extends BaseMvpView {
    void loadBigRingSonSuccess(BigRingResBean.DataBean data);
}
