/*
 * Base Application that keeps itself and the device manufacturer in statics and registers
 * ActivityManager so every activity is tracked. It also holds the MyPublicInterface that the app
 * supplies for library and chat code.
 */
package com.velnelio.library_common;

import android.app.Application;
import android.os.Build;

import com.velnelio.library_common.basemvp.ActivityManager;

import java.util.Locale;

/**
 * describe：Application 基类
 */

public class BaseApplication extends Application {
    // Lower-case manufacturer, e.g. "zte".
    public static String mobileName;
    private static BaseApplication instance;
    /**
     * Null until setPublicInterface is called; DemoApplication sets it right after super.onCreate.
     */
    private static MyPublicInterface myPublicInterface;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Locale.ROOT keeps the lower-casing independent of the device language.
        mobileName = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static MyPublicInterface getPublicInterface() {
        return myPublicInterface;
    }

    public static void setPublicInterface(MyPublicInterface publicInterface) {
        myPublicInterface = publicInterface;
    }
}
