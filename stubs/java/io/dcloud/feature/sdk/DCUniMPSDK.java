// Stand-in for the uni-app mini-program SDK: opens a stand-in screen per mini program and routes its
// events and close to the host's callbacks.
package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    DCSDKInitConfig config;
    IOnUniMPEventCallBack eventCallBack;
    private IUniMPOnCloseCallBack closeCallBack;
    final Map<String, UniMP> running = new HashMap<>();

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Answers success at once and only keeps the config; no mini-program runtime starts, whereas
     * in the uni-app SDK the callback waits for that start.
     */
    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.config = config;
        callback.onInitFinished(true);
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        closeCallBack = callBack;
    }

    public IUniMP openUniMP(Context context, String appid) throws Exception {
        return openUniMP(context, appid, new UniMPOpenConfiguration());
    }

    public IUniMP openUniMP(Context context, String appid, UniMPOpenConfiguration configuration) throws Exception {
        UniMP mp = new UniMP(appid, configuration);
        running.put(appid, mp);
        Intent intent = new Intent(context, UniMPActivity.class).putExtra(UniMPActivity.EXTRA_APPID, appid);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return mp;
    }

    class UniMP implements IUniMP {
        final String appid;
        final UniMPOpenConfiguration configuration;
        /** Events the host sent, as "event: data", shown by the screen. */
        final List<String> received = new ArrayList<>();
        UniMPActivity activity;

        UniMP(String appid, UniMPOpenConfiguration configuration) {
            this.appid = appid;
            this.configuration = configuration;
        }

        @Override
        public String getAppid() {
            return appid;
        }

        @Override
        public boolean closeUniMP() {
            if (running.get(appid) != this) return false;
            running.remove(appid);
            if (activity != null) activity.close();
            if (closeCallBack != null) closeCallBack.onClose(appid);
            return true;
        }

        @Override
        public boolean sendUniMPEvent(String event, Object data) {
            if (running.get(appid) != this) return false;
            received.add(event + ": " + data);
            if (activity != null) activity.show();
            return true;
        }
    }
}
