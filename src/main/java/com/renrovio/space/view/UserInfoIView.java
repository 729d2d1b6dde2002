/*
 * Signals updateUserInfoSuccess and returns an uploaded image URL string.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface UserInfoIView extends BaseMvpView {
    void updateUserInfoSuccess();
    void uploadFaceImageSuccess(String imageUrl);

}
