/*
 * One success callback carrying an isClose flag chosen by the caller.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface FeedbackIView extends BaseMvpView {
    void feedbackSuccess(boolean isClose);
}
