// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): an interstitial ad.
package com.bz.adsdk.lib.interf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bz.adsdk.lib.model.AdError;

public class PtgInteractionAd extends PtgAd {
    private AdInteractionListener listener;

    public PtgInteractionAd(Context context) {
        super(context);
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdDismiss();
        void onAdShow();
        void onRenderError(AdError error);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds an empty frame with a 40-by-40 close view over the content view, where the real SDK
     * shows the ad creative.
     */
    public void showInteractionAd(Activity activity) {
        if (destroyed) {
            if (listener != null) listener.onRenderError(new AdError(-1, "ad destroyed"));
            return;
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override protected void onShown() { if (listener != null) listener.onAdShow(); }
    @Override protected void onClicked() { if (listener != null) listener.onAdClicked(); }
    @Override protected void onClosed() { if (listener != null) listener.onAdDismiss(); }
}
