/*
 * Interstitial shown through OverlayExpressAd: showAdView picks the activity, covers it with the
 * dimming layer from dim() and starts rendering. The table-screen MaterialTemplate is attached to
 * that layer once rendered and goes away with it on close.
 */
package com.ixvovo.openadsdk.template.rendering.table;

import android.content.Context;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.template.rendering.MaterialTemplate;
import com.ixvovo.openadsdk.template.rendering.OverlayExpressAd;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * An interstitial ("table screen") ad over a dimmed activity.
 */
public class TableScreenExpressAd extends OverlayExpressAd {

    public TableScreenExpressAd(AdSlot adSlot, INativeAd nativeAd) {
        super(adSlot, nativeAd);
    }

    @Override
    protected MaterialTemplate createTemplate(Context context, InsightAdView adView, AdSlot slot, INativeAd ad) {
        return new MaterialTemplate(context, adView, slot, ad, MaterialTemplate.TYPE_TABLE_SCREEN);
    }

    @Override
    protected int overlayColor() {
        return dim();
    }

    public void showAdView() {
        showOverActivity();
    }
}
