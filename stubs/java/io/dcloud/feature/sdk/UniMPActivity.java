// Stand-in for the uni-app mini-program SDK's runtime screen: shows the host's splash view, the app id,
// the extra data and the events the host sent; a run plays the mini program through sendEventToHost.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

public class UniMPActivity extends Activity {
    static final String EXTRA_APPID = "appid";
    private DCUniMPSDK.UniMP mp;
    private IDCUniMPAppSplashView splash;
    private LinearLayout root;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mp = DCUniMPSDK.getInstance().running.get(getIntent().getStringExtra(EXTRA_APPID));
        if (mp == null) {
            finish();
            return;
        }
        mp.activity = this;
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mp.configuration.splashClass != null) {
            try {
                splash = mp.configuration.splashClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            root.addView(splash.getSplashView(this, null, null, null));
        }
        text = new TextView(this);
        root.addView(text);
        setContentView(root);
        show();
    }

    void show() {
        StringBuilder s = new StringBuilder("uni-app mini program stand-in\nappid: ").append(mp.appid)
                .append("\nextraData: ").append(mp.configuration.extraData);
        DCSDKInitConfig config = DCUniMPSDK.getInstance().config;
        if (config != null && config.capsule && config.menuActionSheetItems != null) {
            for (MenuActionSheetItem item : config.menuActionSheetItems) s.append("\nmenu: ").append(item.title);
        }
        for (String event : mp.received) s.append('\n').append(event);
        text.setText(s);
    }

    void close() {
        // The splash stays up for the whole run and gets onCloseSplash only on close, whereas the
        // uni-app SDK closes it once the mini program has loaded.
        if (splash != null) splash.onCloseSplash(root);
        finish();
    }

    /** The mini program sends an event to the host. */
    public void sendEventToHost(String event, Object data) {
        if (DCUniMPSDK.getInstance().eventCallBack != null) {
            DCUniMPSDK.getInstance().eventCallBack.onUniMPEventReceive(mp.appid, event, data, new DCUniMPJSCallback());
        }
    }

    @Override
    public void onBackPressed() {
        if (!mp.closeUniMP()) super.onBackPressed();
    }
}
