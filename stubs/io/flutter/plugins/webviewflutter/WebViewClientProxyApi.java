/*
 * Stand-in for webview_flutter_android's WebViewClientProxyApi (Flutter plug-in, not served here).
 * Only the members the project calls: WebViewClientImpl with the static trampolines v (login
 * request) and l (HTTP auth request), which hand the call to the client's WebViewClient callback.
 */
package io.flutter.plugins.webviewflutter;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientProxyApi {

    public static class WebViewClientImpl extends WebViewClient {

        public WebViewClientImpl() {
        }

        /** Runs the client's onReceivedLoginRequest(view, realm, account, args). */
        public static void v(WebViewClientImpl impl, WebView view, String realm, String account, String args) {
            impl.onReceivedLoginRequest(view, realm, account, args);
        }

        /** Runs the client's onReceivedHttpAuthRequest(view, handler, host, realm). */
        public static void l(WebViewClientImpl impl, WebView view, HttpAuthHandler handler, String host, String realm) {
            impl.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        /** Runs the client's shouldOverrideUrlLoading(view, request). */
        public static boolean e(WebViewClientImpl impl, WebView view, android.webkit.WebResourceRequest request) {
            return impl.shouldOverrideUrlLoading(view, request);
        }

        /** Runs the client's onReceivedClientCertRequest(view, request). */
        public static void s(WebViewClientImpl impl, WebView view, android.webkit.ClientCertRequest request) {
            impl.onReceivedClientCertRequest(view, request);
        }
    }
}
