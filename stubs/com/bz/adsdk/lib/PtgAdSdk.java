// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): SDK start and the ad loader.
package com.bz.adsdk.lib;

import android.app.Application;

import com.bz.adsdk.lib.provider.PtgAdNative;

public class PtgAdSdk {
    private static PtgSDKConfig sConfig;
    private static Application sApplication;
    public static boolean sensorStatus = true;
    public static boolean personalizedState = true;
    private static final PtgAdNative AD_NATIVE = new PtgAdNative();

    /**
     * Only records the application and config, while the real SDK starts itself here.
     */
    public static void init(Application application, PtgSDKConfig config) {
        sApplication = application;
        sConfig = config;
    }

    public static PtgSDKConfig getConfig() {
        return sConfig;
    }

    public static void setSensorStatus(boolean status) {
        sensorStatus = status;
    }

    public static void setPersonalizedState(boolean state) {
        personalizedState = state;
    }

    public static PtgAdNative get() {
        return AD_NATIVE;
    }
}
