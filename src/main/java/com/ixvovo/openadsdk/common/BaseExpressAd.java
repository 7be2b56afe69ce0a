/*
 * Base of template ads. It keeps the requested slot, the parsed ad data and the listener the app
 * sets, and leaves rendering, showing and teardown to subclasses. Price and bid notices go to the
 * ad data only when its type allows.
 */
package com.ixvovo.openadsdk.common;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;

import java.util.Map;

/**
 * An ad that renders itself: A is the ad data type, L the listener type.
 */
public abstract class BaseExpressAd<A, L> {

    protected final AdSlot mAdSlot;
    protected final A mNativeAd;
    protected L listener;

    public BaseExpressAd(AdSlot adSlot, A nativeAd) {
        this.mAdSlot = adSlot;
        this.mNativeAd = nativeAd;
    }

    public void setInteractionListener(L listener) {
        this.listener = listener;
    }

    public A getNativeAd() {
        return mNativeAd;
    }

    /**
     * Any data other than a NativeAdData, including null, gives price 0.
     */
    public double getPrice() {
        return mNativeAd instanceof NativeAdData ? ((NativeAdData) mNativeAd).getPrice() : 0;
    }

    /**
     * When the data is not an INativeAd, nothing is sent and no error is raised; loss notices
     * behave the same.
     */
    public void sendWinNotification(Map<String, Object> info) {
        if (mNativeAd instanceof INativeAd) {
            ((INativeAd) mNativeAd).sendWinNotification(info);
        }
    }

    public void sendLossNotification(Map<String, Object> info) {
        if (mNativeAd instanceof INativeAd) {
            ((INativeAd) mNativeAd).sendLossNotification(info);
        }
    }

    public abstract void startRender();

    public abstract void showAd(ViewGroup container, Context context);

    public abstract void destroy();
}
