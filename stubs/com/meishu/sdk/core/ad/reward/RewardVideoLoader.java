// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the reward loader.
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;

public class RewardVideoLoader extends MsLoader<RewardAdEventListener> {
    public RewardVideoLoader(Context context, MsAdSlot slot, RewardAdEventListener listener) {
        super(context, slot, listener);
    }

    public void loadAd() {
        answer(listener::onAdError, () -> {
            RewardVideoAd ad = new RewardVideoAd(slot);
            ad.eventListener = listener;
            listener.onAdReady(ad);
            listener.onVideoCached(ad);
        });
    }
}
