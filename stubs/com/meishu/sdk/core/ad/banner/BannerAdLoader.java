// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the banner loader.
package com.meishu.sdk.core.ad.banner;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class BannerAdLoader extends MsLoader {
    private final BannerAdEventListener listener;

    public BannerAdLoader(Activity context, MsAdSlot slot, BannerAdEventListener listener) {
        super(context, slot);
        this.listener = listener;
    }

    public void loadAd() {
        String error = MsAd.loadError(slot);
        if (error != null) {
            listener.onAdError(new AdErrorInfo(-1, error));
            return;
        }
        listener.onAdReady(new IBannerAd(slot));
    }
}
