// Stand-in for the MeiShu SDK's web view helper a; a() reports a deep-link result (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.webview;

public class a {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void a(a helper, com.meishu.sdk.core.webview.jsbridge.bean.InvokeDeepLinkParam param, int code, String message) {
        helper.received.add(param);
        helper.received.add(code);
        helper.received.add(message);
    }
}
