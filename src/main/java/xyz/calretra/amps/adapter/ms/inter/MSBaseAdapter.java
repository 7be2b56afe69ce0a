package xyz.calretra.amps.adapter.ms.inter;

import com.meishu.sdk.core.ad.MsAd;

import xyz.calretra.amps.adapter.inter.ChannelBaseAdapter;
import xyz.calretra.amps.adapter.ms.MSInitMediation;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

/**
 * Shared MeiShu init and bid-notice behaviour. Implementers supply loadAd; onAdFailed comes from
 * the AMPS adapter base. Notices go only to a MeiShu ad and only with a bid result.
 */
public interface MSBaseAdapter extends ChannelBaseAdapter {

    default void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        initThenLoad(MSInitMediation.getInstance(), initAdapterConfig);
    }

    default void sendWinNoticeDefault(AMPSBidResult bidResult, Object adObject) {
        if (adObject instanceof MsAd && bidResult != null) {
            ChannelBaseAdapter.sendQuietly(() ->
                    ((MsAd) adObject).sendWinNotice(MSInitMediation.getInstance().getSecondInfo(bidResult)));
        }
    }

    default void sendLossNoticeDefault(AMPSBidResult bidResult, Object adObject) {
        if (adObject instanceof MsAd && bidResult != null) {
            ChannelBaseAdapter.sendQuietly(() ->
                    ((MsAd) adObject).sendLossNotice(MSInitMediation.getInstance().getWinInfo(bidResult)));
        }
    }
}
