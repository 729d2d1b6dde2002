/*
 * Adds one argument-free callback, modifyPasswordSuccess, to the BaseMvpView contract.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface ModifyPswIView extends BaseMvpView {

    void modifyPasswordSuccess();
}
