/*
 * Holds one shared SimpleVideoPlayer behind a lazily created singleton, so any caller can release
 * the registered player.
 */
package com.renrovio.space.widgth;

public class MediaManager {
    private static SimpleVideoPlayer mMediaPlayer;
    private static boolean isPause;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        return MediaManager.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final MediaManager instance = new MediaManager();

    }

    public void setMediaPlayer(SimpleVideoPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    public void release(){
        // Does nothing until a player is set; the reference is kept after release.
        if (mMediaPlayer != null) mMediaPlayer.release();
    }
}
