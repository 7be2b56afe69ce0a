// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app's privacy switches.
package xyz.calretra.amps.config;

import android.content.pm.PackageInfo;

import java.util.List;

import xyz.calretra.amps.config.model.AMPSLocation;

public class AMPSPrivacyConfig {
    public boolean canUseShakeAd = true, canUseAppList = true, canUseMacAddress = true, canUseRecordAudio = true,
            canUseLocation = true, canUseAndroidId = true, canUseWifiState = true, canUseWriteExternal = true,
            canUsePhoneState = true, canUseOaid = true, supportPersonalized = true;
    public String androidId, devImei, macAddress, devOaid;
    public AMPSLocation location;
    public List<PackageInfo> appList;

    public boolean isCanUseShakeAd() { return canUseShakeAd; }
    public boolean isCanUseAppList() { return canUseAppList; }
    public boolean isCanUseMacAddress() { return canUseMacAddress; }
    public boolean isCanUseRecordAudio() { return canUseRecordAudio; }
    public boolean isCanUseLocation() { return canUseLocation; }
    public boolean isCanUseAndroidId() { return canUseAndroidId; }
    public boolean isCanUseWifiState() { return canUseWifiState; }
    public boolean isCanUseWriteExternal() { return canUseWriteExternal; }
    public boolean isCanUsePhoneState() { return canUsePhoneState; }
    public boolean isCanUseOaid() { return canUseOaid; }
    public boolean isSupportPersonalized() { return supportPersonalized; }
    public String getAndroidId() { return androidId; }
    public String getDevImei() { return devImei; }
    public String getMacAddress() { return macAddress; }
    public String getDevOaid() { return devOaid; }
    public AMPSLocation getLocation() { return location; }
    public List<PackageInfo> getAppList() { return appList; }
}
