// Stand-in for the uni-app mini-program SDK: host-supplied splash view shown while a mini program opens.
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String splashParam, String splashParamExtra, String customConfig);

    void onCloseSplash(ViewGroup group);
}
