/*
 * Adapts the channel SDK's reward video ad to the AMPSRewardAdapter contract, both in normal mode
 * and when isBidding is set. loadNetworkAd and startBid each pass the init config and timeout to
 * initSDK. loadAd builds the ad slot, creates the loader and starts the request. The loader's
 * onAdReady callback stores the returned ad in rewardVideoAd and reports either a load or a bid
 * price. It then attaches interaction and media listeners that forward exposure, click, close and
 * video events to the base class, while rewards come straight from the loader listener. showAd,
 * isValid, getChannelAdObject and the win and loss notices all read that one stored ad.
 */
package xyz.calretra.amps.adapter.ms;

import android.app.Activity;
import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardAdEventListener;
import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.Map;

import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MSRewardVideoAdapter extends AMPSRewardAdapter implements MSBaseAdapter {

    /**
     * Created only in loadAd and cleared in destroy; loadNetworkAd treats a non-null loader in
     * bidding mode as a sign that a request has already been made.
     */
    private RewardVideoLoader mRewardVideoLoader;
    /**
     * Set in onAdReady and cleared there again when the ad carries no data; show, validity and
     * notice calls all read it.
     */
    private RewardVideoAd rewardVideoAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSRewardVideoAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // In bidding mode a loader already exists once loadAd has run, so the load is reported at
        // once and no second request is made; otherwise the SDK is initialised with the config and
        // timeout as they stand after the super call.
        if(isBidding && mRewardVideoLoader != null){
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig, mTimeout);
        }
    }

    @Override
    public void destroy() {
        // The loader is destroyed and nulled inside the try, so a throw from the SDK is only
        // printed and super.destroy still runs; nulling it also keeps a later bidding
        // loadNetworkAd off the report-at-once path.
        try {
            if(mRewardVideoLoader != null){
                mRewardVideoLoader.destroy();
            }
            mRewardVideoLoader = null;
        } catch (Exception e){
            e.printStackTrace();
        }
        super.destroy();
    }

    /**
     * 获取渠道ADN版本号
     */
    public String getAdapterVersion(){
        return "5.1.25121.3";
    }

    /**
     * 获取渠道最原始的物料对象
     * @return 三方平台对应广告对象
     */
    public Object getChannelAdObject(){
        return rewardVideoAd;
    }

    @Override
    public boolean isValid() {
        // True only after onAdReady stored an ad whose getData() was non-null, since the no-data
        // branch clears the field again.
        return rewardVideoAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "MeiShu start loadRewardVideoLoader spaceId:" + mSpaceId);

        // setVideoMute takes the inverse of isVolumeOn, so volume on means an unmuted video.
        MsAdSlot msAdSlot = new MsAdSlot.Builder()
                .setPid(mSpaceId)
                .setVideoMute(!isVolumeOn)
                .build();

        mRewardVideoLoader = new RewardVideoLoader(mContext, msAdSlot, new RewardAdEventListener() {
            @Override
            public void onReward(Map<String, Object> map) {
                AMPSLogUtil.d("amps_log_tag", "MeiShu onReward");

                // Each reward callback is reported as arrived, passing true and 0 along with the
                // SDK's map unchanged.
                onRewardArrived(true, 0, map);
            }

            @Override
            public void onAdReady(RewardVideoAd rewardVideoAd) {
                if(rewardVideoAd != null){
                    // Stored before the data check, and cleared again when the load is then
                    // reported as failed.
                    MSRewardVideoAdapter.this.rewardVideoAd = rewardVideoAd;

                    // A null data object is the only not-ready case and leads to the failure
                    // branch below.
                    ResultBean resultBean = rewardVideoAd.getData();
                    boolean isReady = resultBean != null ;

                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdReady isReady:" + isReady);

                    if(isReady){
                        // ecpm starts at 0, and any Throwable from reading or converting getEcpm()
                        // is printed and leaves it at 0, so a bid is still reported at price 0; a
                        // value that converts to 150 reports a bid of 150.
                        int ecpm = 0;
                        if(resultBean != null){
                            try {
                                ecpm = Integer.valueOf(resultBean.getEcpm());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        // Outside bidding the load is reported directly; in bidding the parsed
                        // price goes to onC2SBiddingSuccess instead, and only one of the two is
                        // called.
                        if(!isBidding){
                            onAdLoad();
                        } else {
                            onC2SBiddingSuccess(ecpm);
                        }

                        // Listeners are attached after the load or bid is reported, so an
                        // exception here is only printed and does not undo that report.
                        try {
                            rewardVideoAd.setInteractionListener(new InteractionListener() {
                                @Override
                                public void onAdExposure() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdExposure");

                                    onAdShow();
                                }

                                @Override
                                public void onAdClosed() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClose");

                                    onAdDismiss();
                                }

                                @Override
                                public void onAdClicked() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClick");

                                    // Qualified with the outer instance, since a bare
                                    // onAdClicked() here would call this listener method itself.
                                    MSRewardVideoAdapter.this.onAdClicked();
                                }
                            });

                            rewardVideoAd.setMediaListener(new RewardAdMediaListener() {
                                @Override
                                public void onVideoStart() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoStart");
                                }

                                @Override
                                public void onSkippedVideo() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onSkippedVideo");

                                    // A skip is only logged. Dismissal comes from onAdClosed.
                                }

                                @Override
                                public void onVideoCompleted() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoCompleted");

                                    onVideoComplete();
                                }

                                @Override
                                public void onVideoError() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoError");

                                    // Qualified with the outer instance, since a bare
                                    // onVideoError() here would call this listener method itself.
                                    MSRewardVideoAdapter.this.onVideoError();
                                }

                                @Override
                                public void onVideoPause() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoPause");
                                }

                                @Override
                                public void onVideoResume() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoResume");
                                }
                            });
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        MSRewardVideoAdapter.this.rewardVideoAd = null;
                        onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                    }
                } else {
                    // A null ad from the SDK is reported with the same request-fail code as an ad
                    // without data.
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                }
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                // Starts empty so a null errorInfo still yields a message; a null from
                // getMessage() becomes the text "null" through String.valueOf.
                String errorMessage = "";
                if(errorInfo != null){
                    errorMessage = errorInfo.getMessage();
                }

                AMPSLogUtil.d("amps_log_tag", "MeiShu onAdError message:" + errorMessage);

                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), String.valueOf(errorMessage));
            }

            @Override
            public void onVideoCached(RewardVideoAd rewardVideoAd) {

            }
        });

        // Starts the request; its outcome arrives only through the listener above, as onAdReady or
        // onAdError.
        mRewardVideoLoader.loadAd();
    }

    /**
     * 发送竞败通知
     */
    public void sendLossNotice(AMPSBidResult bidResult){
        // Passes the stored ad, which is null if no ad with data was ready.
        sendLossNoticeDefault(bidResult, rewardVideoAd);
    }

    /**
     * 发送竞胜通知
     */
    public void sendWinNotice(AMPSBidResult bidResult){
        sendWinNoticeDefault(bidResult, rewardVideoAd);
    }

    @Override
    public void showAd(Activity activity) {
        // Needs both a stored ad and an activity; if either is missing, a show failure is reported
        // with the container-null code, even when it is the ad that is missing.
        if(rewardVideoAd != null && activity != null){
            rewardVideoAd.showAd(activity);
        } else {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        // Unlike loadNetworkAd, a bid always initialises the SDK, using the config and timeout as
        // they stand after the super call.
        initSDK(mInitAdapterConfig, mTimeout);
    }
}
