/*
 * Default behaviour shared by channel adapters: initSDK goes through the shared MPInitMediation
 * singleton and calls the implementer's loadAd on success, or reports the init error code and
 * message to the given base adapter on failure. Bid win and loss notices for a given SDK ad object
 * are forwarded to the same singleton.
 */
package xyz.calretra.amps.adapter.mp.inter;

import com.bz.adsdk.lib.interf.PtgAd;

import xyz.calretra.amps.adapter.mp.MPInitMediation;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

public interface MPBaseAdapter {

    default void initSDK(AMPSInitAdapterConfig mInitAdapterConfig,
                         int iTimeout,
                         AMPSBaseAdapter ampsBaseAdapter){

        MPInitMediation.getInstance().initSDK(mInitAdapterConfig,
                new IAMPSChannelInitCallBack() {
                    @Override
                    public void failCallBack(AMPSError mAMPSError) {
                        if(ampsBaseAdapter != null){
                            ampsBaseAdapter.onAdFailed(mAMPSError.getCode(),
                                    mAMPSError.getMessage());
                        }
                    }

                    @Override
                    public void successCallBack() {
                        // loadAd runs only after a successful init, so implementers can rely on
                        // the SDK being initialised when it is called.
                        loadAd();
                    }
                });
    }

    void loadAd();

    default void sendLossNoticeDefault(AMPSBidResult ampsBidResult, PtgAd oAdObject){

        // A missing ad object or bid result silently skips the notice; exceptions from the
        // singleton are printed and not rethrown, and the same holds for the win notice below.
        if (oAdObject == null || ampsBidResult == null) {
            return;
        }

        try {
            MPInitMediation.getInstance().sendLossNotice(oAdObject,ampsBidResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    default void sendWinNoticeDefault(AMPSBidResult ampsBidResult, PtgAd oAdObject){

        if (oAdObject == null || ampsBidResult == null) {
            return;
        }

        try {
            MPInitMediation.getInstance().sendWinNotice(oAdObject,ampsBidResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
