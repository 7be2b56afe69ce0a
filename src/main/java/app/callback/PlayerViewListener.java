package app.callback;

import com.ixvovo.openadsdk.k.d.c;
import com.ixvovo.openadsdk.k.d.d;
import com.ixvovo.openadsdk.k.d.e_2;
import com.ixvovo.openadsdk.k.d.f;
import com.ixvovo.openadsdk.k.d.h;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;

/**
 * Forwards each player callback to the matching static method of InsightPlayerView. The held view
 * is passed as the first argument, and no other state is kept.
 */
public final class PlayerViewListener implements c, d, f, e_2 {
    public final InsightPlayerView playerView;

    public PlayerViewListener(InsightPlayerView insightPlayerView) {
        this.playerView = insightPlayerView;
    }

    @Override
    public final boolean a(com.ixvovo.openadsdk.k.d.a playerSession, com.ixvovo.openadsdk.k.a player) {
        return InsightPlayerView.d(playerView, playerSession, player);
    }

    @Override
    public final void a(com.ixvovo.openadsdk.k.d.a playerSession, int i, int i2) {
        InsightPlayerView.c(playerView, playerSession, i, i2);
    }

    @Override
    public final void a(h state) {
        InsightPlayerView.b(playerView, state);
    }

    @Override
    public final void a(int i) {
        InsightPlayerView.e(playerView, i);
    }
}
