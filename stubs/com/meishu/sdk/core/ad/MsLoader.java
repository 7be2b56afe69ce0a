// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the shared part of the loaders.
package com.meishu.sdk.core.ad;

import android.content.Context;

import java.util.function.Consumer;

import com.meishu.sdk.core.utils.AdErrorInfo;

public class MsLoader<L> {
    protected final Context context;
    protected final MsAdSlot slot;
    protected final L listener;
    protected boolean destroyed;

    public MsLoader(Context context, MsAdSlot slot, L listener) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    /** Answers a load: an error (code -1) without init or slot id, else the ready ad. */
    protected void answer(Consumer<AdErrorInfo> onError, Runnable onReady) {
        String error = loadError();
        if (error != null) {
            onError.accept(new AdErrorInfo(-1, error));
            return;
        }
        onReady.run();
    }

    private String loadError() {
        if (!com.meishu.sdk.core.AdSdk.isInited()) return "sdk not init";
        if (slot == null || slot.pid == null || slot.pid.isEmpty()) return "pid is empty";
        return null;
    }

    public void destroy() {
        destroyed = true;
    }
}
