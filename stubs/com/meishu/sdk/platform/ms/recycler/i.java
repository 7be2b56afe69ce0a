// Stand-in for the MeiShu SDK's recycler ad i; a() takes the two flags, b() a touch on the container (outside code, not served here): only the members the project calls.
package com.meishu.sdk.platform.ms.recycler;

public class i extends com.meishu.sdk.core.ad.recycler.RecyclerAdData {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public i(com.meishu.sdk.core.ad.MsAdSlot slot) {
        super(slot);
    }

    public static void a(i ad, Boolean first, Boolean second) {
        ad.received.add(first);
        ad.received.add(second);
    }

    public static void b(i ad, com.meishu.sdk.core.view.TouchAdContainer container, float x, float y, long time, float offsetX, float offsetY, float distance, int action) {
        ad.received.add(container);
        ad.received.add(action);
    }
}
