/*
 * Reports a login outcome as a boolean, plus a separate by-id success callback.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface FaceLoginIView extends BaseMvpView {
    void loginIMback(boolean isSuccess);
    void loginByIdSuccess();
}
