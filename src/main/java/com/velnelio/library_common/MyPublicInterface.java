/*
 * Calls the app implements so library and chat code can reach app features through
 * BaseApplication.getPublicInterface.
 */
package com.velnelio.library_common;

import android.content.Context;

/**
 * describe：app 提供给其它模块的接口, registered with BaseApplication.setPublicInterface
 */

public interface MyPublicInterface {
    void showJubakInfo(int dataType, String userTId, Object data);

    void showGuide4Unity(Context context);

    void showGuide4Tim(Context context);
}
