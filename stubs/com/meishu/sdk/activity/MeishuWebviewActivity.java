// Stand-in for the MeiShu SDK's landing page activity; r() starts a download (outside code, not served here): only the members the project calls.
package com.meishu.sdk.activity;

public class MeishuWebviewActivity extends android.app.Activity {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void r(MeishuWebviewActivity activity, com.meishu.sdk.core.webview.m_2 request) {
        activity.received.add(request);
    }
}
