package com.ixvovo.openadsdk.exposure;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.track.interaction.DeepLinkManager;

/**
 * Carries out an accepted click: the ad's deep link first, its landing page when there is no
 * deep link or it does not open; a listener waiting in DeepLinkManager hears whether either
 * opened.
 */
public final class ExposureTracker {

    private ExposureTracker() {
    }

    public static void track(NativeAdData ad) {
        if (ad == null) {
            return;
        }
        Context context = FanTiAdSdk.getContext();
        if (context == null) {
            return;
        }
        boolean opened = DeepLinkManager.getInstance().open(context, ad);
        if (!opened && !TextUtils.isEmpty(ad.getLandingUrl())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLandingUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                opened = true;
            } catch (RuntimeException e) {
                Logger.warn("ExposureTracker", "landing page not opened: " + e.getMessage());
            }
        }
        DeepLinkManager.getInstance().deliver(opened);
    }
}
