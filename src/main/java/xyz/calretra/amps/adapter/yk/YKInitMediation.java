/*
 * Connects the FanTiAdSdk network to the AMPS mediation layer. initSDK checks that the SDK class
 * is present, then either reports success at once or builds a FanTiAppConfig whose privacy
 * callbacks read the caller's AMPSPrivacyConfig, and initializes the SDK with the application
 * context. The static isInit flag is shared across calls and set only after initialize runs, so
 * later requests skip a second initialization. The remaining helpers turn an AMPSBidResult into a
 * price, an SDK loss code or a win map.
 */
package xyz.calretra.amps.adapter.yk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixvovo.openadsdk.api.AbsCustomControl;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.FanTiAppConfig;
import com.ixvovo.openadsdk.api.FanTiBidLossCode;

import java.util.List;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.tool.utils.SystemUtil;
import xyz.calretra.common.v2.dev.DeviceObtainManager;
import xyz.calretra.common.v2.dev.oaid.OAIDHelper;

public class YKInitMediation extends AMPSChannelInitMediation {

    /**
     * The single shared instance, created lazily by getInstance; volatile so that other threads
     * see the fully built object.
     */
    private static volatile YKInitMediation instance = null;
    /**
     * Set to true only after FanTiAdSdk.initialize has been called from initYKSDK; it stays false
     * on every failure path, so the next initSDK call tries again.
     */
    private static boolean isInit;

    /**
     * The method and the inner block both lock on the class, so at most one instance is ever
     * created and every caller gets the same object.
     */
    public static synchronized YKInitMediation getInstance() {
        if (instance == null) {
            synchronized (YKInitMediation.class) {
                instance = new YKInitMediation();
            }
        }
        return instance;
    }

    @Override
    public String getNetworkName() {
        return "YOUKU";
    }

    @Override
    public String getNetworkVersion() {
        return FanTiAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public void initSDK(final AMPSInitAdapterConfig initAdapterConfig, final IAMPSChannelInitCallBack initCallBack) {
        // Checks by class name whether the SDK is available, so a build without it reports
        // CHANNEL_ERROR_SDK_NOT_IMPORT instead of touching FanTiAdSdk and hitting a class loading
        // error.
        boolean ykSDKExists = SystemUtil.hasSdk("com.ixvovo.openadsdk.api.FanTiAdSdk");
        if (!ykSDKExists) {
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT;
            initSDKFail(initCallBack, new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg()));
            return;
        }

        // Initialization is skipped only when both this adapter's flag and the SDK's own hasInit
        // are true. If either is false, for example after an earlier failed attempt, the full init
        // path runs again.
        if (isInit && FanTiAdSdk.hasInit()) {
            initSDKSuccess(initCallBack);
        } else {
            initYKSDK(initAdapterConfig, initCallBack);
        }
    }

    private void initYKSDK(final AMPSInitAdapterConfig initAdapterConfig, final IAMPSChannelInitCallBack initCallBack) {

        final Context context = AMPSSDK.getContext();
        // Without a context, a config or a non-empty app id the SDK cannot be configured, so the
        // caller gets CHANNEL_ERROR_INIT_ERROR and nothing is initialized.
        if (context == null || initAdapterConfig == null || TextUtils.isEmpty(initAdapterConfig.getAppId())) {
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR;
            initSDKFail(initCallBack, new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg()));
            return;
        }

        final AMPSPrivacyConfig ampsPrivacyConfig = initAdapterConfig.getPrivacyConfig();
        AMPSLogUtil.d("amps_log_tag", "YOUKUSDK init appid " + initAdapterConfig.getAppId() + " | appName:" + initAdapterConfig.getAppName());
        OAIDHelper.getInstance().initOAID(context);

        // The custom control answers the SDK's privacy questions from ampsPrivacyConfig when one
        // was supplied, and falls back to the AbsCustomControl defaults when it is null.
        FanTiAppConfig appConfig = new FanTiAppConfig.Builder(initAdapterConfig.getAppId(), initAdapterConfig.getAppName(),
                new AbsCustomControl() {
                    @Override
                    public boolean isCanUseLocation() {
                        if(ampsPrivacyConfig != null) {
                            return ampsPrivacyConfig.isCanUseLocation();
                        }

                        return super.isCanUseLocation();
                    }

                    @Override
                    public boolean isCanUseSensor() {
                        if(ampsPrivacyConfig != null) {
                            // Sensor permission is taken from the shake-ad setting, not from a
                            // separate sensor flag.
                            return ampsPrivacyConfig.isCanUseShakeAd();
                        }

                        return super.isCanUseSensor();
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        if(ampsPrivacyConfig!= null) {
                            return ampsPrivacyConfig.isCanUseOaid();
                        }

                        return super.isCanUseOaid();
                    }

                    @Override
                    public String getOaid() {
                        // Prefers the OAID set in the privacy config, and reads it from the device
                        // only when that value is empty and OAID use is allowed. With no privacy
                        // config the permission comes from the base default, and the result can
                        // stay an empty string.
                        String oaid = "";
                        if(ampsPrivacyConfig != null) {
                            oaid = ampsPrivacyConfig.getDevOaid();
                        }

                        if (TextUtils.isEmpty(oaid) && isCanUseOaid()) {
                            oaid = DeviceObtainManager.getInstance().getOrCreateImplement(context).getOAID();
                        }
                        return oaid;

                    }

                    @Override
                    public boolean isCanUseAppList() {
                        if(ampsPrivacyConfig!=null) {
                            return ampsPrivacyConfig.isCanUseAppList();
                        }

                        return super.isCanUseAppList();
                    }

                    @Override
                    public List<PackageInfo> getAppList() {
                        if(ampsPrivacyConfig != null) {
                            return ampsPrivacyConfig.getAppList();
                        }

                        return super.getAppList();
                    }
                }).build();

        // Initialization needs an Application. Any other Context, such as an Activity, fails with
        // CHANNEL_ERROR_INIT_ERROR and leaves isInit false.
        if (context instanceof Application) {
            FanTiAdSdk.initialize((Application) context, appConfig);
            isInit = true;
            AMPSLogUtil.d("amps_log_tag", "YOUKUSDK init success");
            initSDKSuccess(initCallBack);

        } else {
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR;
            initSDKFail(initCallBack, new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg()));
        }


    }

    /**
     * Returns the bid's eCPM, or 0 when no result is given.
     */
    public int getSecondInfo(AMPSBidResult bidResult) {
        if (bidResult == null) {
            return 0;
        }
        return bidResult.getEcpm();
    }

    /**
     * Maps an AMPS loss reason to the SDK's code: 1 becomes LowPrice and 3 becomes TimeOut, while
     * 2 or any other value, for example 7, stays Loss_Other.
     */
    public FanTiBidLossCode getLossReason(int reason) {
        FanTiBidLossCode lossCode = FanTiBidLossCode.Loss_Other;
        switch (reason) {
            case 1:
                lossCode = FanTiBidLossCode.LowPrice;
                break;
            case 2:
                break;
            case 3:
                lossCode = FanTiBidLossCode.TimeOut;
                break;
            default:
                break;
        }
        return lossCode;
    }

    /**
     * Always returns a map, empty when bidResult is null. Otherwise it holds the eCPM under "ecpm"
     * and the mapped loss code under "reason".
     */
    public ArrayMap<String, Object> getWinInfo(AMPSBidResult bidResult) {
        ArrayMap<String, Object> winInfo = new ArrayMap<>();
        if (bidResult == null) {
            return winInfo;
        }
        winInfo.put("ecpm", bidResult.getEcpm());
        winInfo.put("reason", getLossReason(bidResult.getReason()));
        return winInfo;
    }
}
