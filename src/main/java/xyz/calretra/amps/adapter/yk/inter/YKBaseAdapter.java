package xyz.calretra.amps.adapter.yk.inter;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.BaseExpressAd;

import java.util.HashMap;
import java.util.Map;

import xyz.calretra.amps.adapter.yk.YKInitMediation;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * Shared YOUKU (FanTi) init and bid-notice behaviour. Implementers supply loadAd; onAdFailed comes
 * from the AMPS adapter base. The ad is a template express ad or a native ad.
 */
public interface YKBaseAdapter {

    default void initSDK(AMPSInitAdapterConfig initAdapterConfig) {
        YKInitMediation.getInstance().initSDK(initAdapterConfig, new IAMPSChannelInitCallBack() {
            @Override
            public void successCallBack() {
                loadAd();
            }

            @Override
            public void failCallBack(AMPSError error) {
                onAdFailed(error.getCode(), error.getMessage());
            }
        });
    }

    void loadAd();

    void onAdFailed(String code, String message);

    default void sendWinNoticeDefault(AMPSBidResult bidResult, Object adObject) {
        if (adObject == null || bidResult == null) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("ecpm", YKInitMediation.getInstance().getSecondInfo(bidResult));
        try {
            if (adObject instanceof BaseExpressAd) {
                ((BaseExpressAd<?, ?>) adObject).sendWinNotification(info);
            } else if (adObject instanceof INativeAd) {
                ((INativeAd) adObject).sendWinNotification(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    default void sendLossNoticeDefault(AMPSBidResult bidResult, Object adObject) {
        if (adObject == null || bidResult == null) {
            return;
        }
        Map<String, Object> info = YKInitMediation.getInstance().getWinInfo(bidResult);
        try {
            if (adObject instanceof BaseExpressAd) {
                ((BaseExpressAd<?, ?>) adObject).sendLossNotification(info);
            } else if (adObject instanceof INativeAd) {
                ((INativeAd) adObject).sendLossNotification(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
