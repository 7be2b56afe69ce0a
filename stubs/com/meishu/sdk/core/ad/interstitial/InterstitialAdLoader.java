// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the interstitial loader.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class InterstitialAdLoader extends MsLoader {
    private final InterstitialAdEventListener listener;

    public InterstitialAdLoader(Activity context, MsAdSlot slot, InterstitialAdEventListener listener) {
        super(context, slot);
        this.listener = listener;
    }

    public void loadAd() {
        String error = MsAd.loadError(slot);
        if (error != null) {
            listener.onAdError(new AdErrorInfo(-1, error));
            return;
        }
        listener.onAdReady(new InterstitialAd(slot));
    }
}
