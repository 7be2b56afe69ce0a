// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): an express (banner / native) ad.
package com.bz.adsdk.lib.interf;

import android.content.Context;
import android.view.View;

import com.bz.adsdk.lib.model.AdError;

public class PtgNativeExpressAd extends PtgAd {
    private AdInteractionListener listener;

    public PtgNativeExpressAd(Context context) {
        super(context);
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdDismiss();
        void onAdShow();
        void onRenderFail(AdError error);
        void onRenderSuccess(View view);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public View getExpressAdView() {
        return destroyed ? null : adView;
    }

    /**
     * Reports success at once with the empty frame, while the real SDK first renders the ad's
     * template.
     */
    public void render() {
        if (listener == null) return;
        if (destroyed) {
            listener.onRenderFail(new AdError(-1, "ad destroyed"));
        } else {
            listener.onRenderSuccess(adView);
        }
    }

    @Override protected void onShown() { if (listener != null) listener.onAdShow(); }
    @Override protected void onClicked() { if (listener != null) listener.onAdClicked(); }
    @Override protected void onClosed() { if (listener != null) listener.onAdDismiss(); }
}
