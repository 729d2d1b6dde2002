/*
 * Delivers a list of MyChildRenResBean.DataBean entries and signals that a choice was saved.
 */
package com.renrovio.space.view;

import com.renrovio.space.model.response.MyChildRenResBean;
import com.velnelio.library_common.basemvp.BaseMvpView;

import java.util.List;

public interface SetMyChildrenIView extends BaseMvpView {
    void loadChilderSuccess(List<MyChildRenResBean.DataBean> data);
    void setChooseChilderSuccess();

}
