package com.ixvovo.openadsdk.k.d;

import com.ixvovo.openadsdk.video.core.PlayerSession;

/**
 * Told the video's size once the player knows it.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(PlayerSession session, int width, int height);
}
