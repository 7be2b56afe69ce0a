// Stand-in for the MeiShu SDK's recycler ad l; b() takes the two flags, a() a touch on the container (outside code, not served here): only the members the project calls.
package com.meishu.sdk.platform.ms.recycler;

public class l_2 extends com.meishu.sdk.core.ad.recycler.RecyclerAdData {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public l_2(com.meishu.sdk.core.ad.MsAdSlot slot) {
        super(slot);
    }

    public static void b(l_2 ad, Boolean first, Boolean second) {
        ad.received.add(first);
        ad.received.add(second);
    }

    public static void a(l_2 ad, android.view.ViewGroup container, float x, float y, long time, float offsetX, float offsetY, float distance, int action) {
        ad.received.add(container);
        ad.received.add(action);
    }
}
