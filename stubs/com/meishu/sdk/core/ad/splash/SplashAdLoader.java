// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the splash loader.
package com.meishu.sdk.core.ad.splash;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class SplashAdLoader extends MsLoader {
    private final SplashAdEventListener listener;

    public SplashAdLoader(Context context, MsAdSlot slot, SplashAdEventListener listener, int timeout) {
        super(context, slot);
        this.listener = listener;
    }

    public void loadAd() {
        String error = MsAd.loadError(slot);
        if (error != null) {
            listener.onAdError(new AdErrorInfo(-1, error));
            return;
        }
        listener.onAdReady(new ISplashAd(slot));
    }
}
