/*
 * Signals a committed work and hands back an uploaded image URL string.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface PostWorkIView extends BaseMvpView {
    void commitWorksSuccess();
    void uploadFaceImageSuccess(String imageUrl);

}
