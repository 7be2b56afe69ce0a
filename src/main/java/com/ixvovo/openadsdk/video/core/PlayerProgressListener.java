package com.ixvovo.openadsdk.video.core;

public interface PlayerProgressListener {
    /**
     * The playback position in milliseconds.
     */
    void onProgressUpdate(int positionMs);
}
