// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, an outside ad network): SDK start.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * init() records this config statically, so isInited() answers true afterwards.
 */
public class BDAdConfig {
    private static BDAdConfig sInited;
    public String appsid, appName;
    private Context context;

    public static boolean isInited() {
        return sInited != null;
    }

    public void init() {
        sInited = this;
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) { config.appsid = appsid; return this; }
        public Builder setAppName(String appName) { config.appName = appName; return this; }
        public BDAdConfig build(Context context) { config.context = context; return config; }
    }
}
