// Stand-in for the MeiShu SDK's web view d and its download listener a (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.webview;

public class d {
    public interface a {
        void onDownloadStart();
    }
}
