/* Stand-in for the Unity player's asset-pack bridge: the calls Unity makes on AssetPackWrapper. */
package com.unity3d.player;

import android.app.Activity;

public interface AssetPackBridge {
    Object registerDownloadCallback(IAssetPackManagerDownloadStatusCallback callback);

    String getPackPath(String packName);

    void showCellularDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback);

    void unregisterListener(Object listener);

    void cancelPacks(String[] packNames);

    void observePackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback callback);

    void queryPackStates(String[] packNames, IAssetPackManagerStatusQueryCallback callback);

    void removePack(String packName);
}
