/* Stand-in for the Unity player's asset-pack download status callback. */
package com.unity3d.player;

public interface IAssetPackManagerDownloadStatusCallback {
    void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int transferProgress,
                        int errorCode);
}
