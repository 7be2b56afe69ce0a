/*
 * Packs the arguments of one of three calls into shared fields, and run() replays the chosen call.
 * The constructor used sets kind and decides what each field holds: kind 0 forwards to
 * NetworkRequestManager.performHttpRequest, while kinds 1 and 2 forward to static methods on
 * WebViewClientImpl.
 */
package com.ixvovo.openadsdk.net;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

public final class DispatchRunnable implements Runnable {
    /**
     * Holds the INetCallback for kind 0, the WebView for kind 1 and the HttpAuthHandler for kind
     * 2.
     */
    public final Object callbackArg;
    // Selects which call run() performs; set by the constructor used
    public final int kind;
    /**
     * Holds the post data for kind 0, the third string for kind 1 and the WebView for kind 2.
     */
    public final Object objectArg;
    public final String stringArgOne;
    public final String stringArgTwo;
    public final Object target;

    public DispatchRunnable(WebViewClientProxyApi.WebViewClientImpl webViewClientImpl, WebView webView, String first, String second, String third) {
        this.kind = 1;
        this.target = webViewClientImpl;
        this.callbackArg = webView;
        this.stringArgOne = first;
        this.stringArgTwo = second;
        // Stored as Object and cast back to String in run().
        this.objectArg = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // A null header makes performHttpRequest build a new map that holds only Content-Type.
            case 0:
                ((NetworkRequestManager) this.target).performHttpRequest(this.stringArgOne, this.stringArgTwo, (String) this.objectArg, null, (NetworkRequestManager.INetCallback) this.callbackArg);
                return;
            case 1:
                WebViewClientProxyApi.WebViewClientImpl.v((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.callbackArg, this.stringArgOne, this.stringArgTwo, (String) this.objectArg);
                return;
            // Reached for kind 2, and also for any kind other than 0 or 1.
            default:
                WebViewClientProxyApi.WebViewClientImpl.l((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.objectArg, (HttpAuthHandler) this.callbackArg, this.stringArgOne, this.stringArgTwo);
                return;
        }
    }

    public DispatchRunnable(WebViewClientProxyApi.WebViewClientImpl webViewClientImpl, WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        this.kind = 2;
        this.target = webViewClientImpl;
        this.objectArg = webView;
        this.callbackArg = httpAuthHandler;
        this.stringArgOne = host;
        this.stringArgTwo = realm;
    }

    public DispatchRunnable(NetworkRequestManager networkRequestManager, String method, String url, String postData, NetworkRequestManager.INetCallback callback) {
        this.kind = 0;
        this.target = networkRequestManager;
        this.stringArgOne = method;
        this.stringArgTwo = url;
        this.objectArg = postData;
        this.callbackArg = callback;
    }
}
