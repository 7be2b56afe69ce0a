/*
 * Answers whether the device has a connected active network, using the context the SDK holds.
 */
package com.ixvovo.openadsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvovo.openadsdk.api.FanTiAdSdk;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Whether a network is connected (ACCESS_NETWORK_STATE).
     */
    @SuppressWarnings("deprecation")
    public static boolean isAvailable() {
        Context context = FanTiAdSdk.getContext();
        // Before the SDK has a context, or without the connectivity service, it reports offline
        // instead of failing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network also counts as offline.
        return info != null && info.isConnected();
    }
}
