/*
 * Presenter typed to HomeIView by BaseMvpPresenter, exposing loadData taking an int type.
 */
package com.renrovio.space.presenter;

import com.renrovio.space.view.HomeIView;
import com.velnelio.library_common.basemvp.BaseMvpPresenter;

public class HomePresenter extends BaseMvpPresenter<HomeIView> {

    public void loadData(int type) {
    }
}
