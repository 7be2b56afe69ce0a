// Stand-in for the MeiShu SDK's InvokeDeepLinkParam (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.webview.jsbridge.bean;

public class InvokeDeepLinkParam {
    public String url;
}
