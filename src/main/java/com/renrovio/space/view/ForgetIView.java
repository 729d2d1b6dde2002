/*
 * Two argument-free callbacks: one for a sent code, one named forgetPassword.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface ForgetIView extends BaseMvpView {
    void sendCodeSuccess();

    void forgetPassword();
}
