// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the reward loader.
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class RewardVideoLoader extends MsLoader {
    private final RewardAdEventListener listener;

    public RewardVideoLoader(Context context, MsAdSlot slot, RewardAdEventListener listener) {
        super(context, slot);
        this.listener = listener;
    }

    public void loadAd() {
        String error = MsAd.loadError(slot);
        if (error != null) {
            listener.onAdError(new AdErrorInfo(-1, error));
            return;
        }
        RewardVideoAd ad = new RewardVideoAd(slot);
        ad.eventListener = listener;
        listener.onAdReady(ad);
        listener.onVideoCached(ad);
    }
}
