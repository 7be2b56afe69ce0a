// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): the loader: answers with an ad after init and with a slot id, else an error.
package com.bz.adsdk.lib.provider;

import android.app.Activity;
import android.content.Context;

import com.bz.adsdk.lib.PtgAdSdk;
import com.bz.adsdk.lib.interf.PtgInteractionAd;
import com.bz.adsdk.lib.interf.PtgNativeExpressAd;
import com.bz.adsdk.lib.model.AdError;
import com.bz.adsdk.lib.model.AdSlot;

public class PtgAdNative {
    public interface NativeExpressAdListener {
        void onNativeExpressAdLoad(PtgNativeExpressAd ad);
        void onError(AdError error);
    }

    public interface InteractionExpressAdListener {
        void onInteractionAdLoad(PtgInteractionAd ad);
        void onError(AdError error);
    }

    private static AdError check(AdSlot slot) {
        if (PtgAdSdk.getConfig() == null) return new AdError(40001, "sdk not init");
        if (slot == null || slot.getPtgSlotId() == null || slot.getPtgSlotId().isEmpty()) return new AdError(40002, "slot id empty");
        return null;
    }

    public void loadBannerExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(context, slot, listener);
    }

    /**
     * Answers synchronously with an ad built on the spot and makes no network request, unlike the
     * real SDK, which fetches ads from its server.
     */
    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        AdError error = check(slot);
        if (error != null) listener.onError(error);
        else listener.onNativeExpressAdLoad(new PtgNativeExpressAd(context));
    }

    public void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener) {
        AdError error = check(slot);
        if (error != null) listener.onError(error);
        else listener.onInteractionAdLoad(new PtgInteractionAd(activity));
    }
}
