/*
 * Adapts FanTiAdSdk template reward-video ads to the AMPS reward adapter contract. startBid and
 * loadNetworkAd both route to initSDK, while loadAd requests ads for mSpaceId and keeps the first
 * result in mRewardVideoAd. That field is shared state: isValid, the win and loss notices, showAd
 * and destroy all read it. In bidding mode a load reports its price through onC2SBiddingSuccess,
 * and a later loadNetworkAd that finds an ad already held reports onAdLoad at once instead of
 * requesting again. showAd wires the SDK's interaction callbacks to the base class's show, click,
 * dismiss and reward events before playback starts.
 */
package xyz.calretra.amps.adapter.yk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.rendering.reward.IRewardInteractionListener;
import com.ixvovo.openadsdk.template.rendering.reward.RewardExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.adapter.yk.inter.YKBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class YKRewardVideoAdapter extends AMPSRewardAdapter implements YKBaseAdapter {
    /**
     * Ad kept from the last successful load; it is null before onAdLoaded stores one and again
     * after destroy, and isValid returns false while it is null.
     */
    private RewardExpressAd mRewardVideoAd;

    @Override
    public void loadNetworkAd(Context fContext, AMPSAdapterModel fAdapterModel, AMPSRewardVideoAdAdapterListener adAdapterListener) {
        super.loadNetworkAd(fContext, fAdapterModel, adAdapterListener);
        // When bidding, the ad already stored by the bidding load is reused, so winning a bid does
        // not fire a second request; with no ad held, or outside bidding, initSDK is called
        // instead.
        if (isBidding && mRewardVideoAd != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // A throw from the SDK's destroy is printed and swallowed; in that case the field below is
        // not cleared and isValid stays true.
        try {
            if (mRewardVideoAd != null) {
                mRewardVideoAd.destroy();
            }
            mRewardVideoAd = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.31041.0";
    }

    @Override
    public boolean isValid() {
        return mRewardVideoAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag","YOUKUSDK start loadRewardVideoAd  spaceId:"+mSpaceId);
        // Each call builds a new loader and a slot that carries only the space id; results arrive
        // asynchronously in the listener below.
        IAdLoader loader = FanTiAdSdk.getAdManager().createAdLoader(mContext);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.slotId(mSpaceId);
        loader.loadRewardAd(builder.build(), new IAdLoader.OnTemplateAdLoadListener<RewardExpressAd>() {


            @Override
            public void onAdLoaded(List<RewardExpressAd> ads) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK loadRewardVideoAd onAdLoaded");
                // A null or empty list is reported as a load failure with the AD_IS_NULL channel
                // code, so get(0) is never reached on an empty list.
                if (null == ads || ads.size() == 0) {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }
                // Only the first ad is kept; if three ads come back, elements 1 and 2 are dropped.
                mRewardVideoAd = ads.get(0);

                // The price defaults to 0, so a getPrice that throws still lets the bid go ahead
                // at 0; the int cast truncates, e.g. 12.9 bids 12.
                double ecpmPrice = 0;
                try {
                    if (mRewardVideoAd != null) {
                        ecpmPrice = mRewardVideoAd.getPrice();
                    }
                } catch (Throwable t){
                    t.printStackTrace();
                }
                // Bidding loads report the price and leave the outcome to the notices; normal
                // loads report success straight away.
                if (isBidding) {
                    onC2SBiddingSuccess((int) ecpmPrice);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onAdLoadErr(int code, String message) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdFailed ");
                // The SDK's int code is turned into the String form that onAdFailed takes.
                onAdFailed(String.valueOf(code), message);
            }
        });
    }

    @Override
    public void sendLossNotice(AMPSBidResult fBidResult) {
        // Both notices pass the held ad to the shared default helpers; after destroy they receive
        // null.
        sendLossNoticeDefault(fBidResult,mRewardVideoAd);
    }

    @Override
    public void sendWinNotice(AMPSBidResult fBidResult) {
        sendWinNoticeDefault(fBidResult,mRewardVideoAd);
    }

    @Override
    public void showAd(Activity fActivity) {
        // A missing activity or no loaded ad is reported with the AD_CONTAINER_NULL code; beyond
        // this check the activity is not used, since showRewardAdView takes no argument.
        if (fActivity == null || mRewardVideoAd == null) {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }
        // The listener is attached before showRewardAdView so that events from playback reach this
        // adapter.
        mRewardVideoAd.setInteractionListener(new IRewardInteractionListener() {
            @Override
            public void onAdClosed() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK showRewardVideoAd onAdDismissed");
                onAdDismiss();

            }

            @Override
            public void onAdShow(View view) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK showRewardVideoAd onAdShow");
                // Qualified with the outer instance because the listener declares a method of the
                // same name; an unqualified call would recurse into the listener itself.
                YKRewardVideoAdapter.this.onAdShow();
            }

            @Override
            public void onAdClicked(View view) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK showRewardVideoAd onAdClick");
                YKRewardVideoAdapter.this.onAdClicked();
            }

            // Playback end, render success and shake only log; the dismiss event comes from
            // onAdClosed alone.
            @Override
            public void onAdFinished() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK showRewardVideoAd onAdFinished");
            }

            @Override
            public void onAdRenderSuccess() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK showRewardVideoAd onAdRenderSuccess");
            }

            @Override
            public void onAdRenderFail(AdError adError) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK showRewardVideoAd failed");
                onAdShowFailed(String.valueOf(adError.getErrorCode()),adError.getErrorMessage());
            }

            @Override
            public void onAdShake() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK showRewardVideoAd onAdShake");
            }

            @Override
            public void onRewardArrived(boolean verified, int rewardType, Map<String, String> map) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK showRewardVideoAd onReward");
                // String-to-String extras are copied into the Object-valued map the base callback
                // takes; a null or empty map is passed on as null.
                HashMap<String, Object> dataMap = null;
                if (map != null && !map.isEmpty()) {
                    dataMap = new HashMap<>();
                    dataMap.putAll(map);
                }
                YKRewardVideoAdapter.this.onRewardArrived(verified, rewardType, dataMap);
            }
        });
        mRewardVideoAd.showRewardAdView();
    }

    @Override
    public void startBid(Context fContext, AMPSAdapterModel fAdapterModel, AMPSAdBiddingListener fAdBidListener) {
        super.startBid(fContext, fAdapterModel, fAdBidListener);
        // Bidding also begins with initSDK; when isBidding is true, onAdLoaded reports
        // onC2SBiddingSuccess rather than onAdLoad.
        initSDK(mInitAdapterConfig);
    }


}
