/*
 * A zero-sized view that, after start, watches its ad container through an ExposureMonitor. On
 * exposure it calls onShow and, if a shake callback is set and AdUtils.isShakeAd accepts the ad,
 * starts a fresh ShakeDetector. When the monitor reports a show duration, it stops that detector
 * and calls onHide. Shake timing and sensitivity come from the constructor, but setNativeAd
 * overrides the two-way flag from the ad's interaction info. startShake reads the shake callback
 * and ad at exposure time, so both should be set before the container shows.
 */
package com.ixvovo.openadsdk.interaction.handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.report.ExposureCallback;
import com.ixvovo.openadsdk.report.monitor.ExposureMonitor;
import com.ixvovo.openadsdk.shake.ShakeDetector;
import com.ixvovo.openadsdk.shake.ShakeInfo;
import com.ixvovo.openadsdk.trigger.TriggerCallback;
import com.ixvovo.openadsdk.util.AdUtils;

import java.util.List;

/**
 * An invisible child of a native ad's container. Once started it tells the callback when the
 * container is on screen, listens for shakes while it is (for shake ads), and routes clicks of the
 * registered views.
 */
public class ActionView extends View {

    public interface Callback {
        void onShow(View view);

        void onHide(View view);
    }

    private final ViewGroup adContainer;
    private final boolean watchShow;
    private final int shakeIntervalMs;
    /**
     * Shared by every ShakeDetector this view creates, so a change made by setNativeAd reaches the
     * next detector started.
     */
    private final ShakeInfo shakeInfo = new ShakeInfo();
    private Callback callback;
    private TriggerCallback shakeCallback;
    private NativeAdData nativeAd;
    private List<View> clickViews;
    private ExposureMonitor monitor;
    private ShakeDetector shakeDetector;
    private boolean started;

    /**
     * @param watchShow       report the container's showing
     * @param shakeIntervalMs least time between two shake peaks
     * @param twoWay          a shake takes two peaks
     * @param sensitivity     shake sensitivity 1..100
     */
    public ActionView(Context context, ViewGroup adContainer, boolean watchShow, int shakeIntervalMs,
                      boolean twoWay, int sensitivity) {
        super(context);
        this.adContainer = adContainer;
        this.watchShow = watchShow;
        this.shakeIntervalMs = shakeIntervalMs;
        shakeInfo.setTwoWay(twoWay);
        shakeInfo.setSensitivity(sensitivity);
        // Zero width and height keep the view from taking any room in the container.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    public void setShakeCallback(TriggerCallback shakeCallback) {
        this.shakeCallback = shakeCallback;
    }

    public void setNativeAd(NativeAdData nativeAd) {
        this.nativeAd = nativeAd;
        if (nativeAd != null && nativeAd.getInteractInfo() != null) {
            // Only the exact string "1" enables two-way shaking; any other value, including the
            // default "0", disables it and replaces the constructor's twoWay.
            shakeInfo.setTwoWay("1".equals(nativeAd.getInteractInfo().getTwoWayShake()));
        }
    }

    public void setClickViews(List<View> clickViews) {
        this.clickViews = clickViews;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    /**
     * Sets the same listener on each non-null view in the list; the list itself is not stored,
     * which setClickViews does separately.
     */
    public void registerClickViews(List<View> views, View.OnClickListener onClick) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClick);
            }
        }
    }

    /**
     * Starts watching the container (once).
     */
    public void start() {
        // Later calls do nothing, so the container gets a single monitor.
        if (started) {
            return;
        }
        started = true;
        // With watchShow false or no container, nothing is watched, so neither callback nor
        // shaking ever runs.
        if (watchShow && adContainer != null) {
            monitor = new ExposureMonitor(new ExposureCallback() {
                @Override
                public void onShowDuration(long duration) {
                    // A show duration marks the end of a showing: shaking stops before onHide is
                    // called.
                    stopShake();
                    if (callback != null) {
                        callback.onHide(adContainer);
                    }
                }

                @Override
                public void onExposure() {
                    if (callback != null) {
                        callback.onShow(adContainer);
                    }
                    // Shaking runs only while the container counts as shown.
                    startShake();
                }
            });
            monitor.attach(adContainer);
        }
    }

    private void startShake() {
        if (shakeCallback == null || !AdUtils.isShakeAd(nativeAd)) {
            return;
        }
        // Any earlier detector is stopped first, so repeated exposures never leave two detectors
        // running.
        stopShake();
        shakeDetector = new ShakeDetector(getContext(), shakeInfo, shakeIntervalMs, shakeCallback);
        shakeDetector.start();
    }

    private void stopShake() {
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops shaking even if no hide was reported.
        stopShake();
    }
}
