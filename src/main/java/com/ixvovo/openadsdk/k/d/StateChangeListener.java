package com.ixvovo.openadsdk.k.d;

import com.ixvovo.openadsdk.video.core.PlayerState;

/**
 * Told each new player state (without the session).
 */
public interface StateChangeListener {
    void onStateChanged(PlayerState state);
}
