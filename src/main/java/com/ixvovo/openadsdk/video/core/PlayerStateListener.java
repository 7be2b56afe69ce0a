/*
 * Callback that receives each PlayerState change together with the session it belongs to.
 */
package com.ixvovo.openadsdk.video.core;

public interface PlayerStateListener {
    void onPlayerStateChanged(PlayerSession session, PlayerState state);
}
