/*
 * Static get and put wrappers over named SharedPreferences files, each opened in private mode from
 * the application instance; the file is looked up by name on every call, and every write goes
 * through apply().
 */
package com.velnelio.library_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnelio.library_common.BaseApplication;

/**
 * describe：SharedPreferences 工具, arguments (key, value, fileName)
 * apply() updates the in-memory values at once, so the next screen reads the new value.
 */

public class SharePreferensUtil {
    private static SharedPreferences sp(String fileName) {
        // The platform caches each named file, so calling this on every access does not reread the
        // disk.
        return BaseApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue, String fileName) {
        return sp(fileName).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, String fileName) {
        sp(fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue, String fileName) {
        return sp(fileName).getInt(key, defValue);
    }

    public static void putInt(String key, int value, String fileName) {
        sp(fileName).edit().putInt(key, value).apply();
    }

    public static String getString(String key, String fileName) {
        // A missing key returns "", so callers cannot tell it apart from a stored empty string.
        return sp(fileName).getString(key, "");
    }

    public static void putString(String key, String value, String fileName) {
        sp(fileName).edit().putString(key, value).apply();
    }

    public static void deleteString(String key, String fileName) {
        // remove clears a value of any type stored under key, not only strings.
        sp(fileName).edit().remove(key).apply();
    }
}
