/*
 * Declares one callback, refreshData, on top of the BaseMvpView contract.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface DiaryDetailsIView extends BaseMvpView {
    void refreshData();

}
