/*
 * Same two login callbacks as FaceLoginIView, plus one that delivers a words string.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface HomeFaceIView extends BaseMvpView {
    void loginIMback(boolean isSuccess);
    void loginByIdSuccess();
    void loadSpeakerSuccess(String words);
}
