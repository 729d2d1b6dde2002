/* Stand-in for Play asset delivery 2.x: the states of the requested packs and their total size. */
package com.google.android.play.core.assetpacks;

import java.util.Map;

public class AssetPackStates {
    private final Map<String, AssetPackState> packStates;
    private long totalBytes;

    AssetPackStates(Map<String, AssetPackState> packStates) {
        this.packStates = packStates;
        for (AssetPackState state : packStates.values()) totalBytes += state.totalBytesToDownload();
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }

    public long totalBytes() {
        return totalBytes;
    }
}
