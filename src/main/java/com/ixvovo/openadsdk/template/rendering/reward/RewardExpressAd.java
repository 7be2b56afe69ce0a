/*
 * Reward video shown through OverlayExpressAd: showRewardAdView finds the activity, covers it with
 * an opaque black layer and starts rendering. Once the RewardTemplate reports it is rendered, it
 * is attached to that layer, and closing removes the layer.
 */
package com.ixvovo.openadsdk.template.rendering.reward;

import android.content.Context;
import android.graphics.Color;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.template.rendering.MaterialTemplate;
import com.ixvovo.openadsdk.template.rendering.OverlayExpressAd;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * A reward video over the whole activity.
 */
public class RewardExpressAd extends OverlayExpressAd {

    public RewardExpressAd(AdSlot adSlot, INativeAd nativeAd) {
        super(adSlot, nativeAd);
    }

    @Override
    protected MaterialTemplate createTemplate(Context context, InsightAdView adView, AdSlot slot, INativeAd ad) {
        return new RewardTemplate(context, adView, slot, ad);
    }

    @Override
    protected int overlayColor() {
        return Color.BLACK;
    }

    public void showRewardAdView() {
        // Reports a render failure with code 20001 through the listener when no usable activity
        // exists.
        showOverActivity();
    }
}
