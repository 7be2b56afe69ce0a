/*
 * Static readers that turn an INativeAd into yes/no flags, shake settings and display strings.
 * Each method tolerates null or a non-NativeAdData ad instead of throwing. The defaults differ by
 * flag: such an ad counts as muted, but not as playable, ETP or a shake ad.
 */
package com.ixvovo.openadsdk.util;

import android.text.TextUtils;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.entity.insight.AdInteractInfo;
import com.ixvovo.openadsdk.shake.ShakeInfo;

/**
 * Reads an ad's flags.
 */
public final class AdUtils {

    private AdUtils() {
    }

    public static boolean isMute(INativeAd ad) {
        return !(ad instanceof NativeAdData) || ((NativeAdData) ad).isMute();
    }

    public static boolean isPlaybackAllowed(INativeAd ad) {
        return ad instanceof NativeAdData && ((NativeAdData) ad).isPlaybackAllowed();
    }

    public static boolean isDeepLinkAd(NativeAdData ad) {
        return ad != null && !TextUtils.isEmpty(ad.getDeepLink());
    }

    public static boolean isEtpAd(INativeAd ad) {
        return ad instanceof NativeAdData && ((NativeAdData) ad).isEtp();
    }

    public static boolean isShakeAd(INativeAd ad) {
        if (!(ad instanceof NativeAdData)) {
            return false;
        }
        AdInteractInfo info = ((NativeAdData) ad).getInteractInfo();
        // A missing shake value or "0" means no shake; any other non-empty string turns it on,
        // even one that is not a number.
        return info != null && !TextUtils.isEmpty(info.getShake()) && !"0".equals(info.getShake());
    }

    public static ShakeInfo buildShakeInfo(INativeAd ad) {
        // Returned even when there is no interact info, in which case it holds ShakeInfo's own
        // defaults.
        ShakeInfo shakeInfo = new ShakeInfo();
        AdInteractInfo info = ad instanceof NativeAdData ? ((NativeAdData) ad).getInteractInfo() : null;
        if (info != null) {
            shakeInfo.setTwoWay("1".equals(info.getTwoWayShake()));
            shakeInfo.setSensitivity(parseSensitivity(info.getSensitivity()));
        }
        return shakeInfo;
    }

    /**
     * A sensitivity from 1 to 100; an empty or bad value gives the default 30.
     */
    public static int parseSensitivity(String value) {
        int sensitivity = parseInt(value);
        // For example, "45" gives 45, while "0", "150", "-3" or "abc" each give 30.
        return sensitivity > 0 && sensitivity <= 100 ? sensitivity : 30;
    }

    /**
     * 0 for an empty or bad number.
     */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trimmed so that padded input such as " 45 " still parses.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getDescription(NativeAdData ad) {
        return ad != null ? ad.getDescription() : null;
    }

    public static String getAppName(NativeAdData ad) {
        if (ad == null) {
            return null;
        }
        // The ad's own app name wins; the name in the download info is only the fallback.
        if (!TextUtils.isEmpty(ad.getAppName())) {
            return ad.getAppName();
        }
        return ad.getDownloadAppInfo() != null ? ad.getDownloadAppInfo().getAppName() : null;
    }
}
