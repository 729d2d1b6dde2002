/*
 * Application subclass that adds debug logging and audio recorder setup to the parent
 * application's startup, and installs MultiDex before the base context is attached.
 */
package com.renrovio.space;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.velnelio.library_common.utils.log.LogUtil;
import com.tencent.qcloud.tim.demo.DemoApplication;

import tech.oom.idealrecorder.IdealRecorder;

public class MyApplication extends DemoApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.init()
                .setDebug(true);
        IdealRecorder.init(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed before super.attachBaseContext so that classes in secondary
        // dex files can be loaded.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }
}
