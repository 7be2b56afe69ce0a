// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the splash loader.
package com.meishu.sdk.core.ad.splash;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;

public class SplashAdLoader extends MsLoader<SplashAdEventListener> {
    public SplashAdLoader(Context context, MsAdSlot slot, SplashAdEventListener listener, int timeout) {
        super(context, slot, listener);
    }

    public void loadAd() {
        answer(listener::onAdError, () -> listener.onAdReady(new ISplashAd(slot)));
    }
}
