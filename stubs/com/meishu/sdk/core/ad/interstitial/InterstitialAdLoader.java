// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the interstitial loader.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;

public class InterstitialAdLoader extends MsLoader<InterstitialAdEventListener> {
    public InterstitialAdLoader(Activity context, MsAdSlot slot, InterstitialAdEventListener listener) {
        super(context, slot, listener);
    }

    public void loadAd() {
        answer(listener::onAdError, () -> listener.onAdReady(new InterstitialAd(slot)));
    }
}
