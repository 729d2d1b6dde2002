/* Stand-in for Play asset delivery 2.x: error codes (those the stand-in reports). */
package com.google.android.play.core.assetpacks;

public interface AssetPackErrorCode {
    int NO_ERROR = 0;
    int PACK_UNAVAILABLE = -2;
    int INTERNAL_ERROR = -100;
}
