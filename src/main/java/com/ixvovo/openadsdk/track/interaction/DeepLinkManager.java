package com.ixvovo.openadsdk.track.interaction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.log.Logger;

/**
 * Opens an ad's deep link and tells the listener registered for a click how the click went. The
 * listener is used for one result only.
 */
public final class DeepLinkManager {

    public interface Listener {
        /**
         * The app opened; userConfirmed is true when the user confirmed the jump first.
         */
        void onDeepLinkJumped(boolean userConfirmed);

        void onDeepLinkCanceled();
    }

    private static final DeepLinkManager INSTANCE = new DeepLinkManager();

    private Listener listener;
    private NativeAdData currentAd;

    private DeepLinkManager() {
    }

    public static DeepLinkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The ad whose click is being carried out.
     */
    public synchronized void register(NativeAdData ad) {
        this.currentAd = ad;
    }

    public synchronized NativeAdData getCurrentAd() {
        return currentAd;
    }

    /**
     * Opens the ad's deep link; false when the ad has none or no app takes it.
     */
    public boolean open(Context context, NativeAdData ad) {
        if (context == null || ad == null || TextUtils.isEmpty(ad.getDeepLink())) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getDeepLink()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.warn("DeepLinkManager", "deep link not opened: " + e.getMessage());
            return false;
        }
    }

    /**
     * Tells the waiting listener (once) whether the click opened the ad's target.
     */
    public void deliver(boolean jumped) {
        Listener pending;
        synchronized (this) {
            pending = listener;
            listener = null;
        }
        if (pending != null) {
            if (jumped) {
                pending.onDeepLinkJumped(false);
            } else {
                pending.onDeepLinkCanceled();
            }
        }
    }
}
