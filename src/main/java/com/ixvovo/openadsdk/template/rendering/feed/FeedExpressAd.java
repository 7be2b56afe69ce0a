/*
 * Plugs the feed format into the shared rendering path: the renderer that RenderedExpressAd builds
 * calls createTemplateView, and this class answers with a feed MaterialTemplate. There is no
 * overlay, so the caller supplies the container the ad is shown in.
 */
package com.ixvovo.openadsdk.template.rendering.feed;

import android.content.Context;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.template.BaseAdTemplate;
import com.ixvovo.openadsdk.template.rendering.MaterialTemplate;
import com.ixvovo.openadsdk.template.rendering.RenderedExpressAd;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * A feed ad rendered by the SDK: startRender, then showAd into the feed item.
 */
public class FeedExpressAd extends RenderedExpressAd<ITemplateInteractionListener> {

    public FeedExpressAd(AdSlot adSlot, INativeAd nativeAd) {
        super(adSlot, nativeAd);
    }

    @Override
    protected BaseAdTemplate createTemplateView(Context context, InsightAdView adView, AdSlot slot, INativeAd ad) {
        // Each renderer call builds a fresh template, passing on the renderer's own ad view, slot
        // and ad.
        return new MaterialTemplate(context, adView, slot, ad, MaterialTemplate.TYPE_FEED);
    }
}
