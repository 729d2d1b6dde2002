/*
 * One success callback that carries a msg string back to the implementer.
 */
package com.renrovio.space.view;

import com.velnelio.library_common.basemvp.BaseMvpView;

public interface ReportIView extends BaseMvpView {
    void reportSuccess(String msg);
}
