/*
 * Channel start-up and bid mapping for the Baidu SDK. initSDK checks that the SDK classes are
 * present, returns success at once after a first success, and checks the context and app id. Only
 * then does it build and run the SDK config, and it reports the outcome through the base class
 * callbacks. The remaining methods turn an AMPS bid result into the values the channel's bidding
 * notices take.
 */
package xyz.calretra.amps.adapter.bd;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;

import java.util.HashMap;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.tool.utils.SystemUtil;

/**
 * Starts the Baidu SDK once per process and maps AMPS bid results into its bidding notices.
 */
public class BDInitMediation extends AMPSChannelInitMediation {
    /**
     * Lazily created process-wide instance. getInstance is synchronized so two first callers
     * cannot each create one.
     */
    private static BDInitMediation instance;
    /**
     * Set only after a successful init. Nothing in this class clears it, so later initSDK calls
     * report success without touching the SDK.
     */
    private boolean isInit;

    public static synchronized BDInitMediation getInstance() {
        if (instance == null) {
            instance = new BDInitMediation();
        }
        return instance;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initSDKCallBack) {
        // Checking by class name lets the host app leave the SDK out. Without this check, building
        // the SDK config would fail to load its class.
        if (!SystemUtil.hasSdk("com.baidu.mobads.sdk.api.BDAdConfig")) {
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT;
            initSDKFail(initSDKCallBack, new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg()));
            return;
        }
        // A repeat call after success skips the context and app-id checks entirely.
        if (isInit) {
            initSDKSuccess(initSDKCallBack);
            return;
        }
        Context context = AMPSSDK.getContext();
        // A null context, null config or empty app id fails here, before the builder, so a bad
        // config never marks the channel initialized.
        if (context == null || initAdapterConfig == null || TextUtils.isEmpty(initAdapterConfig.getAppId())) {
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR;
            initSDKFail(initSDKCallBack, new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg()));
            return;
        }
        new BDAdConfig.Builder()
                .setAppsid(initAdapterConfig.getAppId())
                .setAppName(initAdapterConfig.getAppName())
                .build(context)
                .init();
        // The flag is set only after init() returns; an exception there leaves it false and
        // propagates to the caller.
        isInit = true;
        AMPSLogUtil.d("amps_log_tag", "BDSDK init success");
        initSDKSuccess(initSDKCallBack);
    }

    @Override
    public String getNetworkName() {
        return "BD";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }

    /** Reason 1 (outbid on price) is Baidu's 203; any other reason is 900 (other). */
    public int getLossReason(int reason) {
        // Example: reason 1 gives 203, while reasons 0 and 2 both give 900.
        return reason == 1 ? 203 : 900;
    }

    /** The winner's price and the mapped loss reason, for biddingFail; empty for a null result. */
    public HashMap<String, Object> getWinInfo(AMPSBidResult bidResult) {
        HashMap<String, Object> winInfo = new HashMap<>();
        if (bidResult == null) {
            return winInfo;
        }
        // The ecpm is stored boxed as returned, and the reason goes through getLossReason, so a
        // bid reason of 1 is stored as 203.
        winInfo.put("ecpm", bidResult.getEcpm());
        winInfo.put("adn", bidResult.getChannelName());
        winInfo.put("reason", getLossReason(bidResult.getReason()));
        return winInfo;
    }

    /** The second price for biddingSuccess, "0" for a null result. */
    public String getSecondInfo(AMPSBidResult bidResult) {
        if (bidResult == null) {
            return "0";
        }
        // The winner's ecpm is passed as text, so an ecpm of 150 becomes "150".
        return String.valueOf(bidResult.getEcpm());
    }
}
