/*
 * Implements three listener interfaces at once, so one object can be given to the ad view and to
 * the player while each callback reaches the wrapped BaseAdTemplate. Layout and progress callbacks
 * go to instance methods with the same arguments. Player-state changes go to the static
 * dispatchPlayerState, with the template as its first argument.
 */
package com.ixvovo.openadsdk.template;

import com.ixvovo.openadsdk.video.core.PlayerProgressListener;
import com.ixvovo.openadsdk.video.core.PlayerSession;
import com.ixvovo.openadsdk.video.core.PlayerState;
import com.ixvovo.openadsdk.video.core.PlayerStateListener;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * Forwards InsightAdView/player callbacks back into BaseAdTemplate.
 */
public final class TemplateViewCallbacks implements InsightAdView.OnLayoutChangedListener, PlayerProgressListener, PlayerStateListener {

    public final BaseAdTemplate template;

    public TemplateViewCallbacks(BaseAdTemplate template) {
        this.template = template;
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom) {
        template.onLayoutChanged(left, top, right, bottom);
    }

    @Override
    public void onProgressUpdate(int time) {
        template.onProgressUpdate(time);
    }

    @Override
    public final void onPlayerStateChanged(PlayerSession session, PlayerState state) {
        BaseAdTemplate.dispatchPlayerState(template, session, state);
    }
}
