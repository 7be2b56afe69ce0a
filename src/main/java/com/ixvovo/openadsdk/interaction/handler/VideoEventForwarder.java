/*
 * Relays progress, state and error events from the video player to a VideoInteractionHandler
 * through its static dispatch methods, since the handler's reaction methods are private.
 * VideoInteractionHandler creates one instance per listener slot, and each call passes the
 * player's values through unchanged.
 */
package com.ixvovo.openadsdk.interaction.handler;

import com.ixvovo.openadsdk.video.PlayerError;
import com.ixvovo.openadsdk.video.core.PlayerErrorListener;
import com.ixvovo.openadsdk.video.core.PlayerProgressListener;
import com.ixvovo.openadsdk.video.core.PlayerSession;
import com.ixvovo.openadsdk.video.core.PlayerState;
import com.ixvovo.openadsdk.video.core.PlayerStateListener;

public final class VideoEventForwarder implements PlayerProgressListener, PlayerStateListener, PlayerErrorListener {

    public final VideoInteractionHandler controller;

    public VideoEventForwarder(VideoInteractionHandler controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressUpdate(int positionMs) {
        VideoInteractionHandler.dispatchProgress(controller, positionMs);
    }

    @Override
    public void onPlayerStateChanged(PlayerSession session, PlayerState state) {

        VideoInteractionHandler.dispatchPlayerState(controller, session, state);
    }

    @Override
    public boolean onPlayerError(PlayerSession session, PlayerError error) {
        // The handler's answer goes back to the player as is.
        return VideoInteractionHandler.dispatchPlayerError(controller, session, error);
    }


}
