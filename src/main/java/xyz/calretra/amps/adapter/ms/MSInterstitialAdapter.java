/*
 * Loads and shows MeiShu interstitial ads through the AMPS interstitial adapter base. Both a plain
 * load and a bid start with initSDK. loadAd then builds an InterstitialAdLoader for the space id.
 * Its onAdReady callback stores the ad, reports either a bid price or a plain load, and routes
 * exposure, close and click events back to the base. When a bid has already produced a loader,
 * loadNetworkAd reports the load without a second request. mInterstitialAd is the shared state
 * read by isValid, showAd, the win and loss notices and getChannelAdObject.
 */
package xyz.calretra.amps.adapter.ms;

import android.app.Activity;
import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;

import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MSInterstitialAdapter extends AMPSInterstitialAdapter implements MSBaseAdapter {
    /**
     * Created in loadAd and kept so destroy can release it. During bidding, a non-null loader
     * marks that a request already ran.
     */
    private InterstitialAdLoader mInterstitialAdLoader;
    /**
     * Holds the ad from onAdReady only when its getData is non-null; reset to null otherwise.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSInterstitialAdAdapterListener interstitialAdAdapterListener) {
        super.loadNetworkAd(context, adapterModel, interstitialAdAdapterListener);

        // In bidding mode, a loader left from startBid means the request already ran, so the
        // winning load is reported without requesting again.
        if(isBidding && mInterstitialAdLoader != null)
        {
            onAdLoad();
            return;
        }
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag","MeiShu start loadInterstitialAdLoader spaceId:"+mSpaceId);
        // The interstitial loader takes an Activity, so any other context, or none, fails with
        // CHANNEL_ERROR_REQUEST_FAIL before any request is made.
        if(mContext ==null || !(mContext instanceof Activity))
        {
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
            onAdFailed(channelErrorEnum.getErrorCode(),channelErrorEnum.getErrorMsg());
            return;
        }
        MsAdSlot msAdSlot = new MsAdSlot.Builder().setPid(mSpaceId).build();
        mInterstitialAdLoader = new InterstitialAdLoader((Activity)mContext, msAdSlot, new InterstitialAdEventListener() {
            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                // A null error info gives an empty message, and String.valueOf turns a null
                // getMessage into the text "null".
                String message ="";
                if(errorInfo!=null)
                    message = errorInfo.getMessage();

                AMPSLogUtil.d("amps_log_tag","MeiShu onAdError message:"+message);
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(),String.valueOf(message));
            }

            @Override
            public void onAdReady(InterstitialAd interstitialAd) {
                if(interstitialAd != null)
                {
                    MSInterstitialAdapter.this.mInterstitialAd = interstitialAd;
                    boolean isReady = false;
                    ResultBean resultBean= interstitialAd.getData();

                    // Readiness only requires getData to be non-null; the ecpm is parsed
                    // afterwards.
                    if(resultBean != null)
                    {
                        isReady = true;
                    }
                    int tmpEcpm = 0;
                    AMPSLogUtil.d("amps_log_tag","MeiShu onAdCacheSuccess isReady:"+isReady);
                    if(isReady)
                    {
                        // If the ecpm cannot be parsed, the exception is printed and tmpEcpm stays
                        // 0, so a bid still goes ahead with price 0.
                        try {
                            if(resultBean != null)
                                tmpEcpm = Integer.valueOf(resultBean.getEcpm());
                        }catch (Throwable error)
                        {
                            error.printStackTrace();
                        }
                        // A ready ad answers either the bid, with its parsed price, or a plain
                        // load, never both.
                        if(isBidding)
                        {
                            onC2SBiddingSuccess(tmpEcpm);
                        }else
                        {
                            onAdLoad();
                        }

                        // The interaction listener is attached after the load or bid has been
                        // reported. Exposure, close and click map to onAdShow, onAdDismiss and
                        // onAdClicked of the base.
                        try {
                            interstitialAd.setInteractionListener(new InteractionListener() {
                                @Override
                                public void onAdExposure() {
                                    AMPSLogUtil.d("amps_log_tag","MeiShu onAdExposure");
                                    onAdShow();
                                }

                                @Override
                                public void onAdClosed() {
                                    AMPSLogUtil.d("amps_log_tag","MeiShu onAdClosed");
                                    onAdDismiss();
                                }

                                @Override
                                public void onAdClicked() {
                                    AMPSLogUtil.d("amps_log_tag","MeiShu onAdClicked");
                                    // Qualified with MSInterstitialAdapter.this because a bare
                                    // onAdClicked here would call the listener's own method again.
                                    MSInterstitialAdapter.this.onAdClicked();
                                }
                            });
                        }catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        return;
                    }
                    // An ad without data is dropped so isValid stays false, then execution falls
                    // through to the failure report below.
                    MSInterstitialAdapter.this.mInterstitialAd = null;
                }
                // Reached for a null ad or one without data; both report
                // CHANNEL_ERROR_REQUEST_FAIL.
                AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                onAdFailed(channelErrorEnum.getErrorCode(),channelErrorEnum.getErrorMsg());
            }
        });
        mInterstitialAdLoader.loadAd();
    }

    @Override
    public void destroy() {
        // Destroys the loader and nulls it, so a later bidding load no longer takes the shortcut
        // in loadNetworkAd.
        try{
            if(mInterstitialAdLoader!=null)
                mInterstitialAdLoader.destroy();
            mInterstitialAdLoader = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        super.destroy();
    }


    @Override
    public boolean isValid() {
        return mInterstitialAd !=null;
    }

    @Override
    public void showAd(Activity activity) {
        // Showing needs both a loaded ad and an Activity; otherwise onAdShowFailed gets
        // CHANNEL_ERROR_AD_CONTAINER_NULL.
        if(mInterstitialAd != null && activity != null)
        {
            mInterstitialAd.showAd(activity);
            return;
        }
        AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
        onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        // After the base class handles the bid setup, SDK init runs. The price is later reported
        // from onAdReady through onC2SBiddingSuccess.
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        // Win and loss notices pass the current interstitial ad, which is null if no ad became
        // ready.
        sendWinNoticeDefault(bidResult, mInterstitialAd);
    }

    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        sendLossNoticeDefault(bidResult, mInterstitialAd);
    }

    @Override
    public Object getChannelAdObject()
    {
        return mInterstitialAd;
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.25121.3";
    }
}
