/*
 * Reports whether the device has an active network that is connected, using the application's
 * ConnectivityManager; with no active network the result is false.
 */
package com.velnelio.library_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnelio.library_common.BaseApplication;

/**
 * describe：设备工具
 */

public class DeviceUtil {
    /**
     * 网络是否可用
     */
    public static boolean isNetWorkEnable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
