// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the recycler loader.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;

public class RecyclerMixAdLoader extends MsLoader<RecyclerAdEventListener> {
    public RecyclerMixAdLoader(Context context, MsAdSlot slot, RecyclerAdEventListener listener) {
        super(context, slot, listener);
    }

    public void loadAd() {
        answer(listener::onAdError, () -> {
            java.util.List<RecyclerAdData> ads = new java.util.ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.fetchCount); i++) ads.add(new RecyclerAdData(slot));
            listener.onAdReady(ads);
        });
    }
}
