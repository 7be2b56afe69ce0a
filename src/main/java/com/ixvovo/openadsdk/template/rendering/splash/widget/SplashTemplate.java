/*
 * Drives a splash ad's lifetime on the main thread. Attaching to a window exposes the ad and arms
 * a one-second tick that lowers secondsLeft and refreshes the skip label; reaching zero finishes
 * the ad, while a tap on the corner button skips it instead. The finished flag makes skip and
 * finish one-shot and mutually exclusive. Detaching or destroying removes pending ticks, so no
 * tick outlives the view.
 */
package com.ixvovo.openadsdk.template.rendering.splash.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ISplashInteractionListener;
import com.ixvovo.openadsdk.template.BaseAdTemplate;
import com.ixvovo.openadsdk.template.rendering.MaterialTemplate;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * Splash: a "跳过 N" button counts down from 5 s once the ad is on screen. At 0 the splash is
 * finished (onAdFinished); a tap skips it (onAdSkipped, then closed). Shake ads listen for a shake
 * while shown.
 */
public class SplashTemplate extends MaterialTemplate {

    private static final int COUNTDOWN_SECONDS = 5;

    /**
     * Bound to the main looper, so ticks run on the UI thread, where the label and the listener
     * calls are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 5, the label shows 4, 3, 2 and 1 at one-second steps; the fifth tick
            // takes it to 0 and finishes instead of rescheduling.
            secondsLeft--;
            if (secondsLeft <= 0) {
                finish();
                return;
            }
            updateSkipText();
            handler.postDelayed(this, 1000L);
        }
    };

    public SplashTemplate(Context context, InsightAdView adView, AdSlot adSlot, INativeAd nativeAd) {
        super(context, adView, adSlot, nativeAd, TYPE_SPLASH);
    }

    public static void handleShake(SplashTemplate template) {
        BaseAdTemplate.runOnShake(template);
    }

    @Override
    protected TextView createCloseView() {
        return createCornerButton(this::skip);
    }

    /**
     * A splash listens for the shake itself once on screen (exposeAd), reporting onAdShake.
     */
    @Override
    protected void addShakeHint() {
    }

    private void updateSkipText() {
        if (closeView != null) {
            closeView.setText("跳过 " + secondsLeft);
        }
    }

    @Override
    public void bindExtraViews() {
        super.bindExtraViews();
        updateSkipText();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeAd();
        // Cleared first so that a re-attach cannot leave two ticks posted; secondsLeft is kept, so
        // the count resumes rather than restarting.
        handler.removeCallbacks(tick);
        if (!finished) {
            handler.postDelayed(tick, 1000L);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    private void skip() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        if (interactionListener instanceof ISplashInteractionListener) {
            ((ISplashInteractionListener) interactionListener).onAdSkipped();
        }
        close();
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (interactionListener != null) {
            interactionListener.onAdFinished();
        }
        // Unlike skip, a timed-out splash is destroyed rather than closed, after onAdFinished is
        // reported.
        destroy();
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(tick);
        super.destroy();
    }
}
