/*
 * Forwards error, video-size, state and progress events from the player to static dispatch methods
 * on the one InsightPlayerView it was built with. Each event's arguments are passed through
 * unchanged.
 */
package app.callback;

import com.ixvovo.openadsdk.video.core.PlayerErrorListener;
import com.ixvovo.openadsdk.k.d.VideoSizeListener;
import com.ixvovo.openadsdk.video.core.PlayerProgressListener;
import com.ixvovo.openadsdk.k.d.StateChangeListener;
import com.ixvovo.openadsdk.video.core.PlayerState;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;

public final class PlayerViewListener implements PlayerErrorListener, VideoSizeListener, StateChangeListener, PlayerProgressListener {
    /**
     * Fixed at construction; every dispatch call receives this view as its first argument.
     */
    public final InsightPlayerView playerView;

    public PlayerViewListener(InsightPlayerView insightPlayerView) {
        this.playerView = insightPlayerView;
    }

    @Override
    public final boolean onPlayerError(com.ixvovo.openadsdk.video.core.PlayerSession playerSession, com.ixvovo.openadsdk.video.PlayerError error) {
        // The boolean from dispatchError is returned to the caller as is.
        return InsightPlayerView.dispatchError(playerView, playerSession, error);
    }

    @Override
    public final void onVideoSizeChanged(com.ixvovo.openadsdk.video.core.PlayerSession playerSession, int i, int i2) {
        InsightPlayerView.dispatchVideoSize(playerView, playerSession, i, i2);
    }

    @Override
    public final void onStateChanged(PlayerState state) {
        InsightPlayerView.dispatchState(playerView, state);
    }

    @Override
    public final void onProgressUpdate(int i) {
        InsightPlayerView.dispatchProgress(playerView, i);
    }
}
