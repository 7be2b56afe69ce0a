package com.ixvovo.openadsdk.template.rendering;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.BaseAdTemplate;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * A template ad shown over the activity its loader was created with (else the activity in front),
 * in a layer of its own that closing removes.
 */
public abstract class OverlayExpressAd extends RenderedExpressAd<ITemplateInteractionListener> {

    private FrameLayout overlay;

    protected OverlayExpressAd(AdSlot adSlot, INativeAd nativeAd) {
        super(adSlot, nativeAd);
    }

    protected abstract MaterialTemplate createTemplate(Context context, InsightAdView adView, AdSlot slot, INativeAd ad);

    protected abstract int overlayColor();

    @Override
    protected final BaseAdTemplate createTemplateView(Context context, InsightAdView adView, AdSlot slot, INativeAd ad) {
        MaterialTemplate template = createTemplate(context, adView, slot, ad);
        template.setOnClosed(this::removeOverlay);
        template.setOnRendered(this::attachToOverlay);
        return template;
    }

    /** The context its loader was created with (AdLoader sets it). */
    public void setLoaderContext(Context context) {
        mContext = context;
    }

    /**
     * Renders the ad and, once rendered, shows it over the loader's activity, else the activity in
     * front; without one the render fails with 20001.
     */
    protected void showOverActivity() {
        Activity activity = mContext instanceof Activity ? (Activity) mContext : FanTiAdSdk.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdRenderFail(new AdError(20001, "no activity to show in"));
            }
            return;
        }
        removeOverlay();
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(overlayColor());
        overlay.setClickable(true);
        activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContext = activity;
        startRender();
    }

    private void attachToOverlay() {
        if (overlay != null) {
            showAd(overlay, overlay.getContext());
        }
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        removeOverlay();
    }

    protected static int dim() {
        return Color.parseColor("#99000000");
    }
}
