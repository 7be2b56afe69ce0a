/*
 * Receives the result of loading the splash image and moves the SplashView toward display. On
 * success it marks the image loaded and shows or stores the bitmap depending on attachment. It
 * then starts or defers the ready-to-show step depending on visibility and focus, and reports a
 * download-success event with the elapsed time. On failure it only reports a failure event with
 * the elapsed time and the error.
 */
package com.sy.adsdk.core;

import android.graphics.Bitmap;

public class SplashImageCallback implements ImageLoader.ImageLoadCallback {

    public final SplashView splashView;

    /**
     * Millisecond timestamp taken before loading. Both callbacks subtract it from the current time
     * to get loadTime; for example, a start of 1000 and a finish at 1350 report 350.
     */
    public final long startTime;

    public final SplashAd splashAd;

    public SplashImageCallback(SplashView splashView, long startTime, SplashAd splashAd) {
        this.splashView = splashView;
        this.startTime = startTime;
        this.splashAd = splashAd;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        SplashView.setImageLoaded(splashView, true);
        long duration = System.currentTimeMillis() - startTime;
        if (Logger2.debug) {
            Logger2.INSTANCE.log("splash imageload isShown=" + splashView.isShown() + ",attach=" + splashView.isAttachedToWindow() + ", focus=" + splashView.hasWindowFocus());
        }
        // Not attached yet: keep the bitmap until the view can display it
        if (splashView.isAttachedToWindow()) {
            // Posting defers showImage to the view's message queue, so the bitmap is applied on
            // the view's own thread.
            splashView.post(new Runnable() {
                @Override
                public void run() {
                    SplashView.showImage(splashView, splashAd.displayMode, bitmap);
                }
            });
        } else {
            splashView.pendingBitmap = bitmap;
        }
        // Start showing now only when visible and focused, otherwise mark it as pending
        if (splashView.isShown() && splashView.hasWindowFocus()) {
            splashView.post(new Runnable() {
                @Override
                public void run() {
                    splashView.onReadyToShow();
                }
            });
        } else {
            SplashView.setShowPending(splashView, true);
        }
        // Reporting is skipped when the view has no ad bean.
        AdxAd bean = splashView.getAdsBean();
        if (bean != null) {
            // Any analytics error is swallowed, so reporting can't interrupt the display steps
            // that already ran.
            try {
                IEventParams eventParams = bean.getEventParams();
                eventParams.loadTime = duration;
                Analytics.Companion.getInstance().report("sdk_ad_img_dld_suc", eventParams);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onImageLoadFailed(Throwable t) {
        long duration = System.currentTimeMillis() - startTime;
        AdxAd bean = splashView.getAdsBean();
        if (bean != null) {
            try {
                IEventParams eventParams = bean.getEventParams();
                eventParams.loadTime = duration;
                // A null throwable is reported as an empty string rather than a stack trace.
                eventParams.errorStr = t == null ? "" : TextHelpers.Throwables.stackTraceString(t);
                Analytics.Companion.getInstance().report("sdk_ad_img_dld_fail", eventParams);
            } catch (Throwable ignored) {
            }
        }
    }
}
