// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the recycler loader.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class RecyclerMixAdLoader extends MsLoader {
    private final RecyclerAdEventListener listener;

    public RecyclerMixAdLoader(Context context, MsAdSlot slot, RecyclerAdEventListener listener) {
        super(context, slot);
        this.listener = listener;
    }

    public void loadAd() {
        String error = MsAd.loadError(slot);
        if (error != null) {
            listener.onAdError(new AdErrorInfo(-1, error));
            return;
        }
        java.util.List<RecyclerAdData> ads = new java.util.ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.fetchCount); i++) ads.add(new RecyclerAdData(slot));
        listener.onAdReady(ads);
    }
}
