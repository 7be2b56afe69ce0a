package xyz.calretra.amps.adapter.ms.inter;

import com.meishu.sdk.core.ad.MsAd;

import xyz.calretra.amps.adapter.ms.MSInitMediation;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * Shared MeiShu init and bid-notice behaviour. Implementers supply loadAd; onAdFailed comes from
 * the AMPS adapter base.
 */
public interface MSBaseAdapter {

    default void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        MSInitMediation.getInstance().initSDK(initAdapterConfig, new IAMPSChannelInitCallBack() {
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
        if (!(adObject instanceof MsAd) || bidResult == null) {
            return;
        }
        try {
            ((MsAd) adObject).sendWinNotice(MSInitMediation.getInstance().getSecondInfo(bidResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    default void sendLossNoticeDefault(AMPSBidResult bidResult, Object adObject) {
        if (!(adObject instanceof MsAd) || bidResult == null) {
            return;
        }
        try {
            ((MsAd) adObject).sendLossNotice(MSInitMediation.getInstance().getWinInfo(bidResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
