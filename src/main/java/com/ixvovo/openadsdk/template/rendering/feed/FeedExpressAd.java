package com.ixvovo.openadsdk.template.rendering.feed;

import android.content.Context;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.template.BaseAdTemplate;
import com.ixvovo.openadsdk.template.BaseTemplateRenderer;
import com.ixvovo.openadsdk.template.TemplateExpressAd;
import com.ixvovo.openadsdk.template.rendering.MaterialTemplate;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * A feed ad rendered by the SDK: startRender, then showAd into the feed item.
 */
public class FeedExpressAd extends TemplateExpressAd<INativeAd, ITemplateInteractionListener> {

    public FeedExpressAd(AdSlot adSlot, INativeAd nativeAd) {
        super(adSlot, nativeAd);
    }

    @Override
    public BaseTemplateRenderer createTemplateRenderer(Context context, INativeAd nativeAd) {
        return new BaseTemplateRenderer(context, mAdSlot, nativeAd, listener) {
            @Override
            public InsightAdView createAdView(Context c) {
                return new InsightAdView(c);
            }

            @Override
            public BaseAdTemplate createTemplateView(Context c) {
                return new MaterialTemplate(c, adView, slot, this.nativeAd, MaterialTemplate.TYPE_FEED);
            }
        };
    }
}
