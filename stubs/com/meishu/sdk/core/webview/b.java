// Stand-in for the MeiShu SDK's web view b and its result callback b_2 (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.webview;

public class b {
    public interface b_2 {
        void a(int code, String message);
    }
}
