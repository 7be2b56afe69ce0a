// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): SDK start; loaders answer only after init.
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {
    private static MSAdConfig sConfig;
    private static Context sContext;

    public static void init(Context context, MSAdConfig config) {
        sContext = context;
        sConfig = config;
    }

    public static boolean isInited() {
        return sConfig != null;
    }

    public static MSAdConfig getConfig() {
        return sConfig;
    }

    public static String getVersionName() {
        return "2.6.0";
    }
}
