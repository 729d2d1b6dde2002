package com.velnelio.library_common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.velnelio.library_common.BaseApplication;

/**
 * describe：Toast 工具
 */

public class ToastUtil {
    /**
     * Shows msg with the application context; call on the main thread. An empty or null msg
     * (a server message may be missing) shows nothing.
     */
    public static void showCustomToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
