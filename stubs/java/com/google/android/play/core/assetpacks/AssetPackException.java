/* Stand-in for Play asset delivery 2.x: a failed request with its AssetPackErrorCode. */
package com.google.android.play.core.assetpacks;

public class AssetPackException extends Exception {
    private final int errorCode;

    AssetPackException(int errorCode, String message) {
        super("Asset Pack Download Error(" + errorCode + "): " + message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
