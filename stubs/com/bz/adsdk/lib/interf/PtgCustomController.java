// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): the privacy controller.
package com.bz.adsdk.lib.interf;

import com.bz.adsdk.lib.model.AdLocation;

public interface PtgCustomController {
    boolean isAllowSDKObtainAndroidId();
    String getMediaAndroidId();
    boolean isAllowSDKObtainLocation();
    AdLocation getMediaLocation();
    boolean isAllowSDKObtainNetworkState();
    boolean isAllowSDKObtainOaId();
    String getMediaDeviceOaId();
    String getMediaMacAddress();
    boolean isAllowSDKObtainWifiState();
    String getMediaDeviceImei();
}
