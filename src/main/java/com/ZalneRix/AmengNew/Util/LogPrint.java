/*
 * Writes a message to the Android debug log under the fixed tag AmengNew.
 */
package com.ZalneRix.AmengNew.Util;

import android.util.Log;

public class LogPrint {
    public static void Log(String message)
    {
        Log.d("AmengNew", message);
    }
}
