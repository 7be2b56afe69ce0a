package com.ixvovo.openadsdk.track.interaction;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovo.openadsdk.common.AdClickUtils;
import com.ixvovo.openadsdk.common.NativeAdData;

/**
 * Click rules from the ad's settings.
 */
public final class AdConfigHelper {

    private AdConfigHelper() {
    }

    /**
     * True when the ad counts any release (a swipe too) as a click ("slide_click": 1), so the
     * tap-distance check is skipped.
     */
    public static boolean shouldSkipClick(NativeAdData ad, String slotId) {
        return ad != null && ad.isSlideClick();
    }

    /**
     * True when a click already tracked by the ad's own tracker is not to be called back again
     * ("click_mode": 2).
     */
    public static boolean shouldSkipClickCallback(NativeAdData ad, boolean clickTracked) {
        return clickTracked && AdClickUtils.getClickMode(ad) == 2;
    }

    /**
     * A tap or a slide ending on the view runs action.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void bindInteraction(View view, NativeAdData ad, Runnable action) {
        if (view == null || action == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                action.run();
            }
            return true;
        });
    }
}
