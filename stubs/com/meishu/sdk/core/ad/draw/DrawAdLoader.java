// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the draw loader.
package com.meishu.sdk.core.ad.draw;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.MsLoader;

public class DrawAdLoader extends MsLoader<DrawAdEventListener> {
    public DrawAdLoader(Context context, MsAdSlot slot, DrawAdEventListener listener) {
        super(context, slot, listener);
    }

    public void loadAd() {
        answer(listener::onAdError, () -> listener.onAdReady(new IDrawAd(slot)));
    }
}
