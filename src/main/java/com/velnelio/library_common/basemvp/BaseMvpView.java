/*
 * Callbacks that each MVP screen implements for the loading state and failures.
 */
package com.velnelio.library_common.basemvp;

/**
 * describe：MVP 视图
 */

public interface BaseMvpView {
    void showLoading();

    void hideLoading();

    void error(Exception e);
}
