/*
 * Decides whether a guide screen runs for a given key by keeping one boolean per key in a private
 * preferences file; a key with no stored value counts as true. guideStatus launches GuideActivity
 * only while the flag is true and then clears it. showGuide launches it regardless of the flag,
 * and getGuideStatus only reads the flag.
 */
package com.renrovio.space.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.renrovio.space.ui.GuideActivity;

public class GuideUtils {

    private static final String PREFS_NAME = "MyPrefsFile";

    /**
     * 显示引导页
     *
     * @param calledActivity (当前Activity上下文)
     */
    public static void guideStatus(Context calledActivity, String model) {
        SharedPreferences settings = calledActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean firstRun = settings.getBoolean(model, true);   //首次调用应用程序的时候返回true。

        if (firstRun) {
            Bundle bundle = new Bundle();
            bundle.putString("guide", model);
            Intent intent = new Intent(calledActivity, GuideActivity.class);
            intent.putExtras(bundle);
            calledActivity.startActivity(intent);
            SharedPreferences.Editor editor = settings.edit();
            // The flag is cleared right after startActivity, and apply writes asynchronously. The
            // guide therefore counts as shown even if the user leaves it at once.
            editor.putBoolean(model, false);
            editor.apply();

        }
    }

    public static void showGuide(Context calledActivity, String model) {
        Bundle bundle = new Bundle();
        bundle.putString("guide", model);
        Intent intent = new Intent(calledActivity, GuideActivity.class);
        intent.putExtras(bundle);
        calledActivity.startActivity(intent);
    }

    public static boolean getGuideStatus(Context calledActivity, String model) {
        SharedPreferences settings = calledActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(model, true);
    }
}
