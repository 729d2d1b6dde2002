/*
 * Sends messages to Android's Log under one tag; d() output depends on a static flag, while e()
 * always logs.
 */
package com.velnelio.library_common.utils.log;

import android.util.Log;

/**
 * describe：日志, d() prints only when debug is on
 */

public class LogUtil {
    private static final String TAG = "LogUtil";
    private static final LogUtil config = new LogUtil();
    /**
     * False until setDebug runs, so d() stays silent by default.
     */
    private static boolean debug;

    public static LogUtil init() {
        return config;
    }

    public LogUtil setDebug(boolean isDebug) {
        debug = isDebug;
        return this;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
