/* Stand-in for Play asset delivery 2.x: receives pack state updates on the main thread. */
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
