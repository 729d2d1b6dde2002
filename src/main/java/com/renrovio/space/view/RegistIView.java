/*
 * Two argument-free callbacks for a sent code and a finished registration.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface RegistIView extends BaseMvpView {
    void sendCodeSuccess();

    void registSuccess();
}
