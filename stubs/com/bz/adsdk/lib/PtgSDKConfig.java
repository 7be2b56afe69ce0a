// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): init settings.
package com.bz.adsdk.lib;

import com.bz.adsdk.lib.interf.PtgCustomController;

public class PtgSDKConfig {
    public String appName, mediaId, mediaSecret;
    public boolean debug;
    public PtgCustomController customController;

    public static class Builder {
        private final PtgSDKConfig config = new PtgSDKConfig();

        public Builder setAppName(String appName) { config.appName = appName; return this; }
        public Builder setMediaId(String mediaId) { config.mediaId = mediaId; return this; }
        public Builder setMediaSecret(String secret) { config.mediaSecret = secret; return this; }
        public Builder setDebug(boolean debug) { config.debug = debug; return this; }
        public Builder setPtgCustomController(PtgCustomController controller) { config.customController = controller; return this; }
        public PtgSDKConfig build() { return config; }
    }
}
