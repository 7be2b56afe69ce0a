/*
 * Connects click, shake and show events from an ActionView overlay to ad reporting and
 * INativeInteractionListener callbacks. bind replaces any ActionView in the parent with a new one
 * that uses SdkConfig shake values, and registers the click views on it. A click or a shake runs
 * handleInteraction. That method either waits for a deep-link result or dispatches the click at
 * once, then marks the ad closeable, tracks exposure and re-registers the click views. Showing the
 * overlay reports an impression, and 500 ms later the main looper recomputes whether clicks are
 * reported to the listener.
 */
package com.ixvovo.openadsdk.interaction.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.ad.template.ClickReportEvent;
import com.ixvovo.openadsdk.api.listener.INativeInteractionListener;
import com.ixvovo.openadsdk.common.AdClickUtils;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.config.SdkConfig;
import com.ixvovo.openadsdk.exposure.ExposureTracker;
import com.ixvovo.openadsdk.report.AdEventReporter;
import com.ixvovo.openadsdk.track.interaction.DeepLinkManager;
import com.ixvovo.openadsdk.interaction.deeplink.UrlQueryUtil;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.util.AdUtils;
import app.ads.AdCallbackAdapter;

import java.util.List;

public class ViewInteractionHandler {

    private static final String TAG = "ViewInteractionHandler";

    private INativeInteractionListener interactionListener = null;

    // shake settings of the action view
    private int shakeThreshold = 300;
    /**
     * Shake values passed to each new ActionView; bind overwrites both from SdkConfig before
     * creating it.
     */
    private int shakeSensitivity = 30;

    /**
     * The view from the latest click, passed to onAdClicked. A shake does not change it, so it may
     * be null or an earlier click's view.
     */
    private View clickedView = null;
    /**
     * Gates the onAdClicked callback. Each click sets it to true, and the delayed refresh sets it
     * from AdClickUtils.isClickable.
     */
    private boolean clickEnabled = true;
    private List<View> clickViews;

    private final NativeAdData ad;
    private ActionView interactionView = null;

    public ViewInteractionHandler(NativeAdData ad) {
        this.ad = ad;
    }

    public void handleInteraction() {
        // For deep-link ads the click is dispatched only after DeepLinkManager reports a jump, or
        // a cancel with cancel mode 1. registerListener is called on every interaction.
        if (AdUtils.isDeepLinkAd(ad)) {
            DeepLinkManager.getInstance()
                    .registerListener(deepLinkListener);
        } else {
            dispatchAdClick();
        }
        ensureAdValid();

        // Re-registers the stored click views with the current ActionView after each interaction;
        // nothing happens if bind has not run.
        bindClickViews(clickViews, interactionView);
    }


    protected DeepLinkManager.Listener deepLinkListener = new DeepLinkManager.Listener() {

        @Override
        public void onDeepLinkJumped(boolean isClickConfirm) {
            Logger.debug(TAG, "onDeepLinkJumped: userConfirmed = " + isClickConfirm);
            // A confirmed jump and an automatic jump are reported under different event names, and
            // in both cases the click is then dispatched.
            if (ad != null) {
                if (isClickConfirm) {
                    AdEventReporter.getInstance()
                            .reportEvent(ad, "click_user_confirm");
                } else {
                    AdEventReporter.getInstance()
                            .reportEvent(ad, "click_deeplink_a_jump");
                }
            }
            onDeepLinkComplete(ViewInteractionHandler.this);
        }

        @Override
        public void onDeepLinkCanceled() {
            Logger.error(TAG, "onDeepLinkCanceled : ");
            if (ad != null) {
                AdEventReporter.getInstance()
                        .reportEvent(ad, "click_user_cancel");
                // Only cancel mode 1 still counts a cancelled deep link as a click; any other mode
                // stops after the cancel report.
                if (AdClickUtils.getDeepLinkCancelMode(ad) == 1) {
                    onDeepLinkComplete(ViewInteractionHandler.this);
                }
            }
        }
    };

    /**
     * Scans only direct children and returns the first ActionView, or null if there is none.
     */
    private ActionView findActionView(ViewGroup clickView) {
        for (int i = 0; i < clickView.getChildCount(); i++) {
            View childAt = clickView.getChildAt(i);
            if (childAt instanceof ActionView) {
                return (ActionView) childAt;
            }
        }
        return null;
    }

    private ActionView createActionView(ViewGroup clickView) {
        ActionView actionView = new ActionView(clickView.getContext(),
                clickView,
                true,
                shakeThreshold,
                false, shakeSensitivity);
        actionView.setCallBack(new ActionView.Callback() {
            @Override
            public void onShow(View v) {
                // Reports the impression first; the message sent next makes mainHandler refresh
                // the click state 500 ms later.
                handleShowActions(ViewInteractionHandler.this, v);
                // refresh the click state shortly after the action view is shown
                mainHandler.sendEmptyMessageDelayed(1000, 500);
            }

            @Override
            public void onHide(View v) {

            }
        });
        // Kind 0 sends a shake straight to handleInteraction, like a tap on a click view but
        // without updating clickedView.
        actionView.setShakeCallback(new ShakeCallback(this, 0));
        actionView.setNativeAd(ad);
        clickView.addView(actionView);
        return actionView;
    }


    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                // Clears any other refresh messages already queued, so they all collapse into this
                // one refresh.
                mainHandler.removeMessages(1000);
                onDelayedTimeout(ViewInteractionHandler.this);
            }
        }
    };

    private void ensureAdValid() {
        if (ad == null) {
            return;
        }
        markAdAccepted();
    }

    public void onReset() {

    }

    public void setShakeThreshold(int shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public void setShakeSensitivity(int shakeSensitivity) {
        this.shakeSensitivity = shakeSensitivity;
    }


    /**
     * Every click turns the click callback back on before handling it, overriding a false value
     * set by refreshClickState.
     */
    private void setClickedView(View clickedView) {
        this.clickedView = clickedView;
        clickEnabled = true;
        handleInteraction();
    }

    private void notifyAdShow(View view) {
        reportExposure("imp");
        Logger.debug(TAG, "onShowActions: " + interactionListener);
        if (interactionListener != null) {
            interactionListener.onAdShow(view, ad);
        }
    }

    private void refreshClickState() {
        // Only clickEnabled is stored here; the redirect's result is not kept.
        clickEnabled = AdClickUtils.isClickable(ad);
        UrlQueryUtil.asyncRedirect(ad, "", new AdCallbackAdapter() {
            @Override
            public void onRedirectFinal(String url) {

            }

            @Override
            public void onRedirectSucceed(String url) {
                super.onRedirectSucceed(url);
            }
        });
    }


    public static void handleShowActions(ViewInteractionHandler controller, View v) {
        controller.notifyAdShow(v);
    }

    public static void selectClickedView(ViewInteractionHandler controller, View view) {
        controller.setClickedView(view);
    }

    public static void onDelayedTimeout(ViewInteractionHandler controller) {
        controller.refreshClickState();
    }

    public static void onDeepLinkComplete(ViewInteractionHandler controller) {
        controller.dispatchAdClick();
    }


    public void bind(final ViewGroup parent,
                     final List<View> clickViews, INativeInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        Logger.debug(TAG, "handleEvent:  mAdInteractionListener = " + this.interactionListener);


        ActionView existing = findActionView(parent);
        if (existing != null) {
            // Removing the old ActionView keeps a single overlay per parent when bind is called
            // again.
            parent.removeView(existing);
        }

        // Sensitivity arrives as a scale and is stored times 100 and truncated, so 0.25 gives 25.
        // The threshold is truncated to an int directly, so 300.9 gives 300.
        float sensitivityScale = SdkConfig.getInstance()
                .getShakeSensitivity();
        this.setShakeThreshold(
                (int) SdkConfig.getInstance()
                        .getShakeThreshold());

        this.setShakeSensitivity((int) (sensitivityScale * 100f));
        ActionView actionView = createActionView(parent);
        actionView.start();
        // clickViews and interactionView are kept so that handleInteraction can re-register them
        // later.
        actionView.setClickViews(clickViews);
        this.clickViews = clickViews;
        this.interactionView = actionView;

        bindClickViews(clickViews, actionView);

    }

    /**
     * Registers the click views with the action view.
     */
    private void bindClickViews(List<View> clickViews, ActionView actionView) {
        if (clickViews == null || actionView == null) {
            return;
        }
        // Each registered view's click goes to selectClickedView with that view.
        actionView.registerClickViews(clickViews, v -> selectClickedView(this, v));
    }


    private void reportExposure(final String extra) {
        if (ad == null) {
            Logger.error(TAG, "onExposure ... unifyAdInfo is null ");
            return;
        }
        // Only the impression tag is reported; any other tag just passes the null check.
        if ("imp".equals(extra)) {
            Logger.debug(TAG, "reportExposeEvent");
            AdEventReporter.getInstance()
                    .reportExposure(ad);
        }
    }


    private void dispatchAdClick() {

        Logger.debug(TAG, "onAdClickCallback: " + clickEnabled + " , mAdInteractionListener = " + interactionListener);
        // The media callback and reportClick need a listener, clickEnabled and a click callback
        // mode other than 1; reportClickEvent runs in every case.
        boolean disableClick = AdClickUtils.getClickCallbackMode(ad) == 1;
        if (interactionListener != null && clickEnabled && !disableClick) {
            try {
                Logger.debug(TAG, "onAdClicked report to media");
                interactionListener.onAdClicked(clickedView, ad);
            } catch (Exception e) {
                Logger.error(TAG, "onAdClickCallback: ", e);
            }
            AdEventReporter.getInstance()
                    .reportClick(ad);
        }

        AdEventReporter.getInstance()
                .reportClickEvent(ad, new ClickReportEvent());
    }

    /**
     * Makes the ad closeable and records it with ExposureTracker on every interaction.
     */
    private void markAdAccepted() {
        if (ad != null) {
            ad.setCloseable(true);
            ExposureTracker.track(ad);
        }
    }
}
