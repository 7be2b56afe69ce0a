package com.ixvovo.openadsdk.template;

import com.ixvovo.openadsdk.video.player.OnPlayerStateListener;
import com.ixvovo.openadsdk.video.player.OnProgressListener;
import com.ixvovo.openadsdk.video.player.PlayerSession;
import com.ixvovo.openadsdk.video.player.PlayerState;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * Forwards InsightAdView/player callbacks back into BaseTemplate.
 */
public final class TemplateViewCallbacks implements InsightAdView.OnLayoutChangedListener, OnProgressListener, OnPlayerStateListener {

    public final BaseTemplate component;

    /**
     * One instance serves as the layout, progress and player-state listener, forwarding all three
     * to the same template.
     */
    public TemplateViewCallbacks(BaseTemplate template) {
        this.component = template;
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom) {
        component.onLayoutChanged(left, top, right, bottom);
    }

    @Override
    public void onProgressUpdate(int time) {
        component.onProgressUpdate(time);
    }

    @Override
    public final void onPlayerStateChanged(PlayerSession session, PlayerState state) {
        // Player state goes through a static dispatcher, unlike the other two callbacks, which
        // call instance methods.
        BaseTemplate.dispatchPlayerState(component, session, state);
    }
}
