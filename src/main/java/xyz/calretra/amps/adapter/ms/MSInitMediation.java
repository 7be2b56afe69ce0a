/*
 * Sets up the MeiShu ad SDK once for the AMPS mediation layer and supplies helpers for bid
 * results. initSDK first checks that the SDK's AdSdk class is present. If an earlier init already
 * finished, it reports success at once. Otherwise initZYSDK builds an MSAdConfig from the adapter
 * config and calls AdSdk.init. That config holds the app id, user id, debug and personal-recommend
 * flags, a privacy controller backed by AMPSPrivacyConfig, and an optional wxAppId taken from the
 * local extra map. The singleton carries the isInit flag between calls, so only the first
 * successful init reads the config. getWinInfo turns a bid result into a map of ecpm, winning
 * bidder and reason.
 */
package xyz.calretra.amps.adapter.ms;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;

import java.util.Map;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSConstants;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.tool.utils.SystemUtil;

public class MSInitMediation extends AMPSChannelInitMediation {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static MSInitMediation instance;

    /**
     * Set only after AdSdk.init returns and never cleared in this class, so once true every later
     * initSDK reports success without reading the new config.
     */
    private boolean isInit=false;
    private int mTimeOut=5*1000;
    /**
     * Last String found under the wxAppId key of the local extra map; stays null when none was
     * supplied.
     */
    private String wxAppId;

    /**
     * The method is synchronized on the class, so only one instance is ever created even with
     * concurrent callers.
     */
    public static synchronized MSInitMediation getInstance() {
        if (instance == null) {
            synchronized (MSInitMediation.class) {
                instance = new MSInitMediation();
            }
        }
        return instance;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initSDKCallBack) {
        // When SystemUtil.hasSdk reports the AdSdk class as absent, the caller gets
        // CHANNEL_ERROR_SDK_NOT_IMPORT and nothing else runs.
        if (!SystemUtil.hasSdk("com.meishu.sdk.core.AdSdk")) {
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT;
            initSDKFail(initSDKCallBack, new AMPSError(channelErrorEnum.getErrorCode(),channelErrorEnum.getErrorMsg()));
            return;
        }
        // An earlier successful init short-circuits here, so privacy settings or an app id passed
        // on later calls have no effect.
        if(isInit) {
            initSDKSuccess(initSDKCallBack);
        }else
        {
            initZYSDK(initAdapterConfig, initSDKCallBack);
        }
    }

    private void initZYSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initSDKCallBack) {

        Context context= AMPSSDK.getContext();
        // A missing context, missing config or empty app id fails with CHANNEL_ERROR_INIT_ERROR.
        // isInit stays false, so a later call retries the whole setup.
        if(context==null ||initAdapterConfig == null || TextUtils.isEmpty(initAdapterConfig.getAppId())){
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR;
            initSDKFail(initSDKCallBack, new AMPSError(channelErrorEnum.getErrorCode(),channelErrorEnum.getErrorMsg()));
            return;
        }

        AMPSPrivacyConfig ampsPrivacyConfig = initAdapterConfig.getPrivacyConfig();
        // Without a privacy config, shakeAd stays false, which gives disableSensorType(1) below.
        boolean shakeAd = false;
        if(ampsPrivacyConfig != null){
            shakeAd = ampsPrivacyConfig.isCanUseShakeAd();
        }
        // Final copy so the anonymous controller can capture it; each override below uses the SDK
        // default when it is null.
        final AMPSPrivacyConfig privacyConfig = ampsPrivacyConfig;

        // OAID is always enabled and downloadConfirm is fixed at 1. disableSensorType is -1 when
        // shake ads are allowed and 1 otherwise.
        MSAdConfig msAdConfig = new MSAdConfig.Builder()
                .appId(initAdapterConfig.getAppId())
                .userId(initAdapterConfig.getUserId())
                .enableDebug(initAdapterConfig.isDebug())
                .enableOaid(true)
                .downloadConfirm(1)
                .disableSensorType(shakeAd?-1:1)
                .enableSdkPersonalRecommend(initAdapterConfig.isPersonalRecommend())
                .customController(new MSAdConfig.CustomController()
                {
                    @Override
                    public boolean canReadInstalledPackages()
                    {
                        // Each override returns the matching AMPSPrivacyConfig value, here
                        // isCanUseAppList, and falls back to the superclass only when no privacy
                        // config was given.
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUseAppList();
                        }
                        return super.canReadInstalledPackages();
                    }

                    @Override
                    public boolean canUseMacAddress()
                    {
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUseMacAddress();
                        }
                        return super.canUseMacAddress();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio()
                    {
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUseRecordAudio();
                        }
                        return super.isCanUsePermissionRecordAudio();
                    }

                    @Override
                    public String getAndroidId()
                    {
                        if (privacyConfig != null)
                        {
                            return privacyConfig.getAndroidId();
                        }
                        return super.getAndroidId();
                    }

                    @Override
                    public boolean isCanUseLocation(){
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUseLocation();
                        }
                        return super.isCanUseLocation();
                    }

                    @Override
                    public boolean isCanUseAndroidId(){
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUseAndroidId();
                        }
                        return super.isCanUseAndroidId();
                    }

                    @Override
                    public String getDevImei(){
                        if (privacyConfig != null)
                        {
                            return privacyConfig.getDevImei();
                        }
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUseImsi(){
                        // IMSI use always follows the SDK default; the privacy config is not
                        // consulted.
                        return super.isCanUseImsi();
                    }

                    @Override
                    public boolean canUseNetworkState()
                    {
                        // Network-state access reads the same isCanUseWifiState flag as
                        // isCanUseWifiState below, so one setting controls both.
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUseWifiState();
                        }
                        return super.canUseNetworkState();
                    }

                    @Override
                    public boolean canUseStoragePermission()
                    {
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUseWriteExternal();
                        }
                        return super.canUseStoragePermission();
                    }

                    @Override
                    public boolean isCanUsePhoneState(){
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUsePhoneState();
                        }
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWifiState(){
                        if (privacyConfig != null)
                        {
                            return privacyConfig.isCanUseWifiState();
                        }
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public String getMacAddress()
                    {
                        if (privacyConfig != null)
                        {
                            return privacyConfig.getMacAddress();
                        }
                        return super.getMacAddress();
                    }

                    @Override
                    public String getOaid() {
                        if (privacyConfig != null)
                        {
                            // When a privacy config exists, the OAID comes from its getDevOaid
                            // value.
                            return privacyConfig.getDevOaid();
                        }
                        return super.getOaid();
                    }

                }).build();


        if (!initAdapterConfig.isPersonalRecommend()) {
            msAdConfig.enableSdkPersonalRecommend(false);//personalized ads are turned off at SDK init
        }

        // wxAppId is read from the inner map under AMPS_LOCAL_EXTRA_DATA_BD. A missing outer key,
        // a missing inner key or a non-String value leaves both wxAppId and the config unchanged.
        Map<String, Map<String, Object>> localExtraMap = initAdapterConfig.getLocalExtraMap();
        if (localExtraMap != null)
        {
            Map<String, Object> ruleData = null;
            if (localExtraMap.containsKey(AMPSConstants.AMPS_LOCAL_EXTRA_DATA_BD))
            {
                ruleData = localExtraMap.get(AMPSConstants.AMPS_LOCAL_EXTRA_DATA_BD);
            }
            if (ruleData != null && ruleData.containsKey(AMPSConstants.BD_LOCAL_EXTRA_KEY_WX_APP_ID)) {
                Object wxAppIdObj = ruleData.get(AMPSConstants.BD_LOCAL_EXTRA_KEY_WX_APP_ID);
                if(wxAppIdObj !=null && wxAppIdObj instanceof String)
                {
                    wxAppId = (String)wxAppIdObj;
                    msAdConfig.setWxAppid(wxAppId);
                }
            }
        }
        // No SDK callback is awaited: isInit is set and success is reported as soon as AdSdk.init
        // returns.
        AdSdk.init(context, msAdConfig);
        isInit = true;
        AMPSLogUtil.d("amps_log_tag", "MeiShu init success");
        initSDKSuccess(initSDKCallBack);
    }

    @Override
    public String getNetworkVersion() {
        // Uses the SDK's own version name and falls back to the fixed string when that is null or
        // empty.
        String versionName = AdSdk.getVersionName();
        if(!TextUtils.isEmpty(versionName))
        {
            return versionName;
        }
        return "2.5.5.0";
    }

    @Override
    public String getNetworkName() {
        return "MeiShu" ;
    }
    /**
     * Maps an AMPS reason to the value placed in the win info. 1 stays 1, and any other code, for
     * example 3, becomes 10001.
     */
    public int getLossReason(int reason)
    {
        switch (reason)
        {
            case 1:
                return 1;
            default:
                return 10001;
        }
    }

    /**
     * A null bid result gives an empty map. Otherwise ecpm is stored as a string (150 becomes
     * "150"), winBidder as the getWinBidder result, and reason as a boxed int from getLossReason.
     */
    public ArrayMap<String, Object> getWinInfo(AMPSBidResult bidResult)
    {
        ArrayMap<String,Object> winInfoMap = new ArrayMap<>();
        if (bidResult == null)
            return winInfoMap;

        winInfoMap.put("ecpm",String.valueOf(bidResult.getEcpm()));
        winInfoMap.put("winBidder",getWinBidder(bidResult.getChannelName()));
        winInfoMap.put("reason",getLossReason(bidResult.getReason()));
        return winInfoMap;
    }

    /**
     * Returns the bid result's ecpm, or 0 for a null result.
     */
    public int getSecondInfo(AMPSBidResult bidResult) {
        if (bidResult == null)
            return 0;
        return bidResult.getEcpm();
    }

    /**
     * Ignores the channel name and always returns "1".
     */
    private String getWinBidder(String channelName)
    {
        return "1";
    }
}
