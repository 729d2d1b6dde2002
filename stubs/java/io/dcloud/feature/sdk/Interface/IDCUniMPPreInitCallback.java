// Stand-in for the uni-app mini-program SDK: answer to DCUniMPSDK.initialize.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
