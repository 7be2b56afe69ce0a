package com.ixvovo.openadsdk.video.core;

import com.ixvovo.openadsdk.video.PlayerError;

public interface PlayerErrorListener {
    /**
     * True when the error was handled.
     */
    boolean onPlayerError(PlayerSession session, PlayerError error);
}
