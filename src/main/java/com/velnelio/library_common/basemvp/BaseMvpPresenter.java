package com.velnelio.library_common.basemvp;

/**
 * describe：MVP 业务层
 */

public class BaseMvpPresenter<V extends BaseMvpView> {
    // Null until a screen attaches and again after it is destroyed, so callbacks check it first.
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
