package xyz.calretra.amps.adapter.inter;

import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * What the MeiShu and YOUKU adapters share: loading starts only once their channel init succeeds,
 * an init failure is reported through onAdFailed with the error's code and message, and a bid
 * notice never throws into its caller.
 */
public interface ChannelBaseAdapter {

    void loadAd();

    void onAdFailed(String code, String message);

    default void initThenLoad(AMPSChannelInitMediation mediation, AMPSInitAdapterConfig initAdapterConfig) {
        mediation.initSDK(initAdapterConfig, new IAMPSChannelInitCallBack() {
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

    /** Runs one bid notice; an exception from it is printed, not thrown. */
    static void sendQuietly(Runnable notice) {
        try {
            notice.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
