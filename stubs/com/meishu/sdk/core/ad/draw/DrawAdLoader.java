// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the draw loader.
package com.meishu.sdk.core.ad.draw;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class DrawAdLoader extends MsLoader {
    private final DrawAdEventListener listener;

    public DrawAdLoader(Context context, MsAdSlot slot, DrawAdEventListener listener) {
        super(context, slot);
        this.listener = listener;
    }

    public void loadAd() {
        String error = MsAd.loadError(slot);
        if (error != null) {
            listener.onAdError(new AdErrorInfo(-1, error));
            return;
        }
        listener.onAdReady(new IDrawAd(slot));
    }
}
