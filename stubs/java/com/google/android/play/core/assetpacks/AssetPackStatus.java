/* Stand-in for Play asset delivery 2.x: pack status values (those the stand-in reports). */
package com.google.android.play.core.assetpacks;

public interface AssetPackStatus {
    int PENDING = 1;
    int DOWNLOADING = 2;
    int TRANSFERRING = 3;
    int COMPLETED = 4;
    int FAILED = 5;
    int CANCELED = 6;
    int NOT_INSTALLED = 8;
}
