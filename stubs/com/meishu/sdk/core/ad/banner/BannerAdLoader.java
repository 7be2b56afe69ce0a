// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the banner loader.
package com.meishu.sdk.core.ad.banner;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;

public class BannerAdLoader extends MsLoader<BannerAdEventListener> {
    public BannerAdLoader(Activity context, MsAdSlot slot, BannerAdEventListener listener) {
        super(context, slot, listener);
    }

    public void loadAd() {
        answer(listener::onAdError, () -> listener.onAdReady(new IBannerAd(slot)));
    }
}
