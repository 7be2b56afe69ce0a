/*
 * Runs DispatchRunnable directly on the test thread and checks which WebViewClientImpl callback it
 * forwards to, as selected by the constructor. The runnable passes along the same WebView and the
 * given strings in their order.
 */
package com.ixvovo.openadsdk;

import static org.junit.Assert.assertEquals;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.ixvovo.openadsdk.net.DispatchRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {

    @Test
    public void kindsOneAndTwoRunTheWebViewClientCallbacks() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        // The overrides only record their arguments, comparing the WebView by identity.
        WebViewClientProxyApi.WebViewClientImpl client = new WebViewClientProxyApi.WebViewClientImpl() {
            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                calls.add("login " + (view == webView) + " " + realm + " " + account + " " + args);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                calls.add("auth " + (view == webView) + " " + host + " " + realm);
            }
        };
        new DispatchRunnable(client, webView, "realm", "account", "args").run();
        // Casting null to HttpAuthHandler selects the auth-request constructor; the all-string
        // constructor above forwards to the login callback.
        new DispatchRunnable(client, webView, (HttpAuthHandler) null, "host", "realm2").run();
        // The recorded order shows that each run calls its callback before returning.
        assertEquals(List.of("login true realm account args", "auth true host realm2"), calls);
    }
}
