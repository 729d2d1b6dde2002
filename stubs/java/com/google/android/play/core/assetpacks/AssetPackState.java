/* Stand-in for Play asset delivery 2.x: one pack's status and download progress. */
package com.google.android.play.core.assetpacks;

public class AssetPackState {
    private final String name;
    private final int status, errorCode, transferProgressPercentage;
    private final long totalBytesToDownload, bytesDownloaded;

    AssetPackState(String name, int status, int errorCode, long totalBytesToDownload, long bytesDownloaded,
                   int transferProgressPercentage) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.totalBytesToDownload = totalBytesToDownload;
        this.bytesDownloaded = bytesDownloaded;
        this.transferProgressPercentage = transferProgressPercentage;
    }

    public String name() { return name; }

    public int status() { return status; }

    public int errorCode() { return errorCode; }

    public long totalBytesToDownload() { return totalBytesToDownload; }

    public long bytesDownloaded() { return bytesDownloaded; }

    public int transferProgressPercentage() { return transferProgressPercentage; }
}
