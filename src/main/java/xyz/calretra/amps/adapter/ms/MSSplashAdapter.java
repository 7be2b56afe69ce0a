/*
 * Adapts the channel SDK's splash ad to the AMPSSplashAdapter contract, both in normal mode and
 * when isBidding is set. loadNetworkAd and startBid pass the init config and timeout to initSDK.
 * loadAd builds a single-ad slot sized to the express view and starts a loader that is also given
 * mTimeout. The onAdReady callback stores the ad in splashAd, reports a load or a bid price, and
 * attaches an interaction listener for exposure, close and click. showAd then places the stored ad
 * into the caller's ViewGroup.
 */
package xyz.calretra.amps.adapter.ms;

import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;

import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MSSplashAdapter extends AMPSSplashAdapter implements MSBaseAdapter {
    /**
     * Created only in loadAd and cleared in destroy; a non-null value in bidding mode makes
     * loadNetworkAd report the load without a new request.
     */
    private SplashAdLoader mSplashAdLoader;
    /**
     * Set in onAdReady and cleared there again when the ad has no data; show, validity and notice
     * calls all read it.
     */
    private ISplashAd splashAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSSplashAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // A bidding adapter whose loader already exists reports the load at once; otherwise the
        // SDK is initialised with the config and timeout left by the super call.
        if(isBidding && mSplashAdLoader != null){
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig, mTimeout);
        }
    }

    @Override
    public void destroy() {
        // Destroy errors from the SDK are only printed, so super.destroy still runs and the loader
        // reference is dropped.
        try {
            if(mSplashAdLoader != null){
                mSplashAdLoader.destroy();
            }
            mSplashAdLoader = null;
        } catch (Exception e){
            e.printStackTrace();
        }
        super.destroy();
    }

    /**
     * 获取渠道ADN版本号
     */
    @Override
    public String getAdapterVersion() {
        return "5.1.25121.3";
    }

    /**
     * 获取渠道最原始的物料对象
     *
     * @return 三方平台对应广告对象
     */
    @Override
    public Object getChannelAdObject() {
        return splashAd;
    }

    @Override
    public boolean isValid() {
        // True only after onAdReady stored an ad whose getData() was non-null.
        return splashAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "MeiShu start loadSplashAdLoader spaceId:" + mSpaceId);

        // Requests one ad sized to expressViewWidth by expressViewHeight, with the skip button
        // left visible.
        MsAdSlot msAdSlot = new MsAdSlot.Builder()
                .setPid(mSpaceId)
                .setFetchCount(1)
                .setWidth(expressViewWidth)
                .setHeight(expressViewHeight)
                .setIsHideSkipBtn(false)
                .build();

        // mTimeout is handed to the loader here as well as to initSDK.
        mSplashAdLoader = new SplashAdLoader(mContext, msAdSlot, new SplashAdEventListener() {
            @Override
            public void onAdReady(ISplashAd iSplashAd) {
                if(iSplashAd != null){
                    // Stored before the data check, and cleared again when the load is then
                    // reported as failed.
                    MSSplashAdapter.this.splashAd = iSplashAd;

                    // A null data object is the only not-ready case and sends the load to the
                    // failure branch.
                    ResultBean resultBean = iSplashAd.getData();
                    boolean isReady = resultBean != null ;

                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdCacheSuccess isReady:" + isReady);

                    if(isReady){
                        // A Throwable while reading or converting getEcpm() is printed and leaves
                        // ecpm at 0, so a bid is still reported at price 0.
                        int ecpm = 0;
                        if(resultBean != null){
                            try {
                                ecpm = Integer.valueOf(resultBean.getEcpm());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        // Exactly one of these is reported: a plain load outside bidding, or the
                        // parsed price in bidding.
                        if(!isBidding){
                            onAdLoad();
                        } else {
                            onC2SBiddingSuccess(ecpm);
                        }

                        // Runs after the load or bid report, so an exception while attaching the
                        // listener is only printed and that report stands.
                        try {
                            iSplashAd.setInteractionListener(new InteractionListener() {
                                @Override
                                public void onAdExposure() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdExposure");

                                    onAdShow();
                                }

                                @Override
                                public void onAdClosed() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClosed");

                                    onAdDismiss();
                                }

                                @Override
                                public void onAdClicked() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClicked");

                                    // Qualified with the outer instance, since a bare
                                    // onAdClicked() here would call this listener method itself.
                                    MSSplashAdapter.this.onAdClicked();
                                }
                            });
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        MSSplashAdapter.this.splashAd = null;
                        onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                    }
                } else {
                    // A null ad is reported with the same request-fail code as an ad without data.
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                }
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                // A null errorInfo leaves the empty message, and a null getMessage() becomes the
                // text "null" through String.valueOf.
                String errorMessage = "";
                if(errorInfo != null){
                    errorMessage = errorInfo.getMessage();
                }

                AMPSLogUtil.d("amps_log_tag", "MeiShu onAdError message:" + errorMessage);

                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), String.valueOf(errorMessage));
            }
        }, mTimeout);

        // Starts the request; its result arrives only as onAdReady or onAdError on the listener
        // above.
        mSplashAdLoader.loadAd();
    }

    /**
     * 发送竞败通知
     */
    public void sendLossNotice(AMPSBidResult bidResult){
        // Passes the stored ad, which is null if no ad with data was ready.
        sendLossNoticeDefault(bidResult, splashAd);
    }

    /**
     * 发送竞胜通知
     */
    public void sendWinNotice(AMPSBidResult bidResult){
        sendWinNoticeDefault(bidResult, splashAd);
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        // Needs both a stored ad and a container; if either is missing, the container-null code is
        // reported, even when the ad is the missing one.
        if(splashAd != null && viewGroup != null){
            splashAd.showAd(viewGroup);
        } else {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        // A bid always initialises the SDK, unlike loadNetworkAd, which can skip straight to
        // reporting the load.
        initSDK(mInitAdapterConfig, mTimeout);
    }
}
