// Stand-in for the MeiShu SDK's FeedAdOverlayManager; a() handles an overlay click on the ad view (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.view;

public class FeedAdOverlayManager {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void a(FeedAdOverlayManager manager, android.view.View view, boolean z, boolean z2, TouchPoint down, TouchPoint up, int type, String extra) {
        manager.received.add(view);
        manager.received.add(type);
        manager.received.add(extra);
    }
}
