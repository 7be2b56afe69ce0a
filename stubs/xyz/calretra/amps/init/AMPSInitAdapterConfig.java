// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): a channel's init settings.
package xyz.calretra.amps.init;

import java.util.Map;

import xyz.calretra.amps.config.AMPSPrivacyConfig;

public class AMPSInitAdapterConfig {
    public String appId, appName, userId, seatAppSecret;
    public boolean debug, personalRecommend = true;
    public AMPSPrivacyConfig privacyConfig;
    public Map<String, Map<String, Object>> localExtraMap;

    public AMPSInitAdapterConfig(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public String getUserId() { return userId; }
    public String getSeatAppSecret() { return seatAppSecret; }
    public boolean isDebug() { return debug; }
    public boolean isPersonalRecommend() { return personalRecommend; }
    public AMPSPrivacyConfig getPrivacyConfig() { return privacyConfig; }
    public Map<String, Map<String, Object>> getLocalExtraMap() { return localExtraMap; }
}
