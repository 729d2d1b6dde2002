/*
 * Presenter typed to MainIView by BaseMvpPresenter, exposing a checkVersion entry point.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.view.MainIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;

public class MainPresenter extends BaseMvpPresenter<MainIView> {
    public void checkVersion() {
    }
}
