// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): init settings and the privacy controller.
package com.meishu.sdk.core;

public class MSAdConfig {
    public String appId, userId, wxAppId;
    public boolean debug, oaid, personalRecommend = true;
    public int downloadConfirm, disableSensorType;
    public CustomController customController;

    public void enableSdkPersonalRecommend(boolean enable) {
        this.personalRecommend = enable;
    }

    public void setWxAppid(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public static class CustomController {
        public boolean canReadInstalledPackages() { return true; }
        public boolean canUseMacAddress() { return true; }
        public boolean isCanUsePermissionRecordAudio() { return true; }
        public boolean isCanUseLocation() { return true; }
        public boolean isCanUseAndroidId() { return true; }
        public boolean isCanUseImsi() { return true; }
        public boolean canUseNetworkState() { return true; }
        public boolean canUseStoragePermission() { return true; }
        public boolean isCanUsePhoneState() { return true; }
        public boolean isCanUseWifiState() { return true; }
        public String getAndroidId() { return null; }
        public String getDevImei() { return null; }
        public String getMacAddress() { return null; }
        public String getOaid() { return null; }
    }

    public static class Builder {
        private final MSAdConfig config = new MSAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder userId(String userId) { config.userId = userId; return this; }
        public Builder enableDebug(boolean debug) { config.debug = debug; return this; }
        public Builder enableOaid(boolean oaid) { config.oaid = oaid; return this; }
        public Builder downloadConfirm(int value) { config.downloadConfirm = value; return this; }
        public Builder disableSensorType(int value) { config.disableSensorType = value; return this; }
        public Builder enableSdkPersonalRecommend(boolean value) { config.personalRecommend = value; return this; }
        public Builder customController(CustomController controller) { config.customController = controller; return this; }
        public MSAdConfig build() { return config; }
    }
}
