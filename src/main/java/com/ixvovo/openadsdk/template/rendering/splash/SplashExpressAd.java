package com.ixvovo.openadsdk.template.rendering.splash;

import android.content.Context;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ISplashInteractionListener;
import com.ixvovo.openadsdk.template.BaseAdTemplate;
import com.ixvovo.openadsdk.template.BaseTemplateRenderer;
import com.ixvovo.openadsdk.template.TemplateExpressAd;
import com.ixvovo.openadsdk.template.rendering.splash.widget.SplashTemplate;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * A splash ad: startRender, then showAd into the splash container once rendered.
 */
public class SplashExpressAd extends TemplateExpressAd<INativeAd, ISplashInteractionListener> {

    public SplashExpressAd(AdSlot adSlot, INativeAd nativeAd) {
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
                return new SplashTemplate(c, adView, slot, this.nativeAd);
            }
        };
    }
}
