/*
 * Extends the material template so the first video completion grants the reward: it tells a reward
 * listener, then reports the ad finished to any listener. A flag stops any later completion from
 * paying out again.
 */
package com.ixvovo.openadsdk.template.rendering.reward;

import android.content.Context;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.template.rendering.MaterialTemplate;
import com.ixvovo.openadsdk.view.InsightAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward video: watching to the end earns the reward (once) and finishes the ad.
 */
public class RewardTemplate extends MaterialTemplate {

    /**
     * Set on the first completion and never cleared, so one template calls onRewardArrived and
     * onAdFinished at most once from here.
     */
    private boolean rewarded;

    public RewardTemplate(Context context, InsightAdView adView, AdSlot adSlot, INativeAd nativeAd) {
        super(context, adView, adSlot, nativeAd, TYPE_REWARD);
    }

    @Override
    public void onVideoComplete() {
        super.onVideoComplete();
        if (rewarded) {
            return;
        }
        rewarded = true;
        if (interactionListener instanceof IRewardInteractionListener) {
            Map<String, String> extra = new HashMap<>();
            // A null slot gives an empty slot_id rather than a null value.
            extra.put("slot_id", adSlot != null ? adSlot.getSlotId() : "");
            ((IRewardInteractionListener) interactionListener).onRewardArrived(true, 0, extra);
        }
        if (interactionListener != null) {
            interactionListener.onAdFinished();
        }
    }
}
