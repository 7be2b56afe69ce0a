// Stand-in for the MeiShu SDK's JS bridge a; a() tells the listener the result (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.webview.jsbridge;

public class a {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public interface a_2 {
        void a(boolean success);
    }

    public static void a(a bridge, a_2 listener, boolean success) {
        bridge.received.add(success);
    }
}
