/*
 * Gives the channel's adapters a shared init and bidding notices. Init goes through the channel's
 * init mediation and, on success, into the implementer's loadAd. Each notice returns early without
 * an ad or a bid result. Otherwise it builds its payload from the init mediation and sends it to
 * whichever of the two ad kinds the object is. An object of neither kind gets nothing.
 */
package xyz.calretra.amps.adapter.yk.inter;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.BaseExpressAd;

import java.util.HashMap;
import java.util.Map;

import xyz.calretra.amps.adapter.inter.ChannelBaseAdapter;
import xyz.calretra.amps.adapter.yk.YKInitMediation;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

/**
 * Shared YOUKU (FanTi) init and bid-notice behaviour. Implementers supply loadAd; onAdFailed comes
 * from the AMPS adapter base. The ad is a template express ad or a native ad.
 */
public interface YKBaseAdapter extends ChannelBaseAdapter {

    default void initSDK(AMPSInitAdapterConfig initAdapterConfig) {
        initThenLoad(YKInitMediation.getInstance(), initAdapterConfig);
    }

    default void sendWinNoticeDefault(AMPSBidResult bidResult, Object adObject) {
        if (adObject == null || bidResult == null) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        // The win notice carries a one-entry map whose ecpm value is the mediation's second price
        // for this bid result.
        info.put("ecpm", YKInitMediation.getInstance().getSecondInfo(bidResult));
        // The payload is built outside sendQuietly, so an exception while building it reaches the
        // caller; only the send itself is guarded.
        ChannelBaseAdapter.sendQuietly(() -> {
            if (adObject instanceof BaseExpressAd) {
                ((BaseExpressAd<?, ?>) adObject).sendWinNotification(info);
            } else if (adObject instanceof INativeAd) {
                ((INativeAd) adObject).sendWinNotification(info);
            }
        });
    }

    default void sendLossNoticeDefault(AMPSBidResult bidResult, Object adObject) {
        if (adObject == null || bidResult == null) {
            return;
        }
        // The loss notice passes the mediation's win-info map as it is, with no extra entries.
        Map<String, Object> info = YKInitMediation.getInstance().getWinInfo(bidResult);
        ChannelBaseAdapter.sendQuietly(() -> {
            if (adObject instanceof BaseExpressAd) {
                ((BaseExpressAd<?, ?>) adObject).sendLossNotification(info);
            } else if (adObject instanceof INativeAd) {
                ((INativeAd) adObject).sendLossNotification(info);
            }
        });
    }
}
