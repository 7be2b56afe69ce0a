/*
 * Singleton that FanTiAdSdk.getAdManager returns; it reports the SDK version and creates loaders.
 */
package com.ixvovo.openadsdk.core;

import android.content.Context;

import com.ixvovo.openadsdk.api.IAdLoader;

/**
 * The ad manager FanTiAdSdk.getAdManager() hands out.
 */
public final class SdkManager {

    public static final String SDK_VERSION = "3.1.0";

    private static final SdkManager INSTANCE = new SdkManager();

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Each call returns a new AdLoader bound to the given context, which later supplies the
     * request's package name and the context for overlay ads.
     */
    public IAdLoader createAdLoader(Context context) {
        return new AdLoader(context);
    }
}
