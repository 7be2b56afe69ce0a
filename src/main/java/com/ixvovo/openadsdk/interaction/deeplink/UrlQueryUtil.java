/*
 * Finds where a URL leads by requesting it on the InsightProxy thread pool with automatic
 * redirects off, following each 3xx Location by hand for up to five requests. Both callbacks run
 * on that pool thread. onRedirectSucceed fires only when the chain ends in a 2xx; onRedirectFinal
 * then always receives the last URL reached.
 */
package com.ixvovo.openadsdk.interaction.deeplink;

import android.text.TextUtils;

import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.net.http.ServerSetting;
import com.ixvovo.openadsdk.proxy.InsightProxy;

import java.net.HttpURLConnection;
import java.net.URL;

import app.ads.AdCallbackAdapter;

/**
 * Follows a URL's redirects in the background (up to 5) and reports where they end.
 */
public final class UrlQueryUtil {

    private static final int MAX_HOPS = 5;

    private UrlQueryUtil() {
    }

    /**
     * An empty URL has nothing to follow and nothing is called back.
     */
    public static void asyncRedirect(NativeAdData ad, String url, AdCallbackAdapter callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        InsightProxy.getInstance().getThreadPoolProxy().execute("UrlQueryUtil", () -> {
            String current = url;
            boolean reached = false;
            try {
                // If all five responses redirect, the loop ends with current set to a sixth URL
                // that is never requested, and reached stays false.
                for (int i = 0; i < MAX_HOPS; i++) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.resolve(current)).openConnection();
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    if (code >= 300 && code < 400 && !TextUtils.isEmpty(location)) {
                        current = new URL(new URL(current), location).toString();
                        continue;
                    }
                    // A 3xx without Location, or any non-3xx status, ends the chain; only 2xx
                    // counts as reached.
                    reached = code >= 200 && code < 300;
                    break;
                }
            } catch (Exception ignored) {
                // Any failure, including a malformed Location, leaves current at the last URL set
                // and reports it only through onRedirectFinal.
                reached = false;
            }
            if (reached) {
                callback.onRedirectSucceed(current);
            }
            callback.onRedirectFinal(current);
        });
    }
}
