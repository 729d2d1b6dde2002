/*
 * Two argument-free callbacks that signal a sent code and a successful login.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface LoginIView extends BaseMvpView {
    void sendCodeSuccess();

    void loginSuccess();


}
