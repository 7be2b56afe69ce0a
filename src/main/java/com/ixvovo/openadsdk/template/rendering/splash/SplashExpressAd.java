/*
 * Plugs the splash format into the shared rendering path: the renderer built by RenderedExpressAd
 * asks createTemplateView for the template, and this class supplies a SplashTemplate with its own
 * countdown, skip and shake handling. Its listener is typed ISplashInteractionListener, the type
 * SplashTemplate checks before it reports a skip.
 */
package com.ixvovo.openadsdk.template.rendering.splash;

import android.content.Context;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ISplashInteractionListener;
import com.ixvovo.openadsdk.template.BaseAdTemplate;
import com.ixvovo.openadsdk.template.rendering.RenderedExpressAd;
import com.ixvovo.openadsdk.template.rendering.splash.widget.SplashTemplate;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * A splash ad: startRender, then showAd into the splash container once rendered.
 */
public class SplashExpressAd extends RenderedExpressAd<ISplashInteractionListener> {

    public SplashExpressAd(AdSlot adSlot, INativeAd nativeAd) {
        super(adSlot, nativeAd);
    }

    @Override
    protected BaseAdTemplate createTemplateView(Context context, InsightAdView adView, AdSlot slot, INativeAd ad) {
        return new SplashTemplate(context, adView, slot, ad);
    }
}
