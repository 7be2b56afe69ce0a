// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the shared part of the loaders.
package com.meishu.sdk.core.ad;

import android.content.Context;

public class MsLoader {
    protected final Context context;
    protected final MsAdSlot slot;
    protected boolean destroyed;

    public MsLoader(Context context, MsAdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void destroy() {
        destroyed = true;
    }
}
