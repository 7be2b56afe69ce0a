package com.ixvovo.openadsdk.common;

/**
 * Click flags of an ad. Each flag has a second name the interaction handlers call it by.
 */
public final class AdClickUtils {

    private AdClickUtils() {
    }

    /**
     * 1: a cancelled deep link still counts as a click.
     */
    public static int getDeepLinkMode(NativeAdData ad) {
        return ad != null ? ad.getDeepLinkMode() : 0;
    }

    public static int getDeepLinkCancelMode(NativeAdData ad) {
        return getDeepLinkMode(ad);
    }

    /**
     * 1: clicks are not called back to the media.
     */
    public static int getClickMode(NativeAdData ad) {
        return ad != null ? ad.getClickMode() : 0;
    }

    public static int getClickCallbackMode(NativeAdData ad) {
        return getClickMode(ad);
    }

    public static boolean isClickEnabled(NativeAdData ad) {
        return ad != null && ad.isClickable();
    }

    public static boolean isClickable(NativeAdData ad) {
        return isClickEnabled(ad);
    }
}
