// Stand-in for the MeiShu SDK's splash helper l and its callback a (outside code, not served here): only the members the project calls.
package com.meishu.sdk.meishu_ad.splash;

public class l_2 {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public interface a {
        void a(boolean success, int code);
    }

    public static void a(l_2 splash, a callback, boolean success, int code) {
        splash.received.add(success);
        splash.received.add(code);
    }
}
