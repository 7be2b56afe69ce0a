/*
 * Immutable holder of the app id, app name and privacy control, copied unchecked from the three
 * Builder constructor arguments.
 */
package com.ixvovo.openadsdk.api;

/**
 * App id, app name and privacy control handed to {@link FanTiAdSdk#initialize}.
 */
public class FanTiAppConfig {

    private final String appId;
    private final String appName;
    private final AbsCustomControl customControl;

    private FanTiAppConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.customControl = builder.customControl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public AbsCustomControl getCustomControl() {
        return customControl;
    }

    public static class Builder {
        private final String appId;
        private final String appName;
        private final AbsCustomControl customControl;

        /**
         * No argument is checked. A null config makes AdLoader send empty app id and name, and a
         * null control makes it leave out the oaid.
         */
        public Builder(String appId, String appName, AbsCustomControl customControl) {
            this.appId = appId;
            this.appName = appName;
            this.customControl = customControl;
        }

        public FanTiAppConfig build() {
            return new FanTiAppConfig(this);
        }
    }
}
