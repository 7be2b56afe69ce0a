package com.ixvovo.openadsdk.template.rendering;

import android.content.Context;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.template.BaseAdTemplate;
import com.ixvovo.openadsdk.template.BaseTemplateRenderer;
import com.ixvovo.openadsdk.template.TemplateExpressAd;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * A template ad the SDK renders itself: its renderer puts the template the subclass makes into a
 * new InsightAdView. L is the listener type.
 */
public abstract class RenderedExpressAd<L extends ITemplateInteractionListener> extends TemplateExpressAd<INativeAd, L> {

    protected RenderedExpressAd(AdSlot adSlot, INativeAd nativeAd) {
        super(adSlot, nativeAd);
    }

    /**
     * The template of this ad format, in the renderer's ad view.
     */
    protected abstract BaseAdTemplate createTemplateView(Context context, InsightAdView adView, AdSlot slot, INativeAd ad);

    @Override
    public BaseTemplateRenderer createTemplateRenderer(Context context, INativeAd nativeAd) {
        return new BaseTemplateRenderer(context, mAdSlot, nativeAd, listener) {
            @Override
            public InsightAdView createAdView(Context c) {
                return new InsightAdView(c);
            }

            @Override
            public BaseAdTemplate createTemplateView(Context c) {
                return RenderedExpressAd.this.createTemplateView(c, adView, slot, this.nativeAd);
            }
        };
    }
}
