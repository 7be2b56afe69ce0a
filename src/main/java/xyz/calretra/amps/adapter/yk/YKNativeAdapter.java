/*
 * Adapts the SDK's feed express ads to AMPS native ads. loadAd stores the whole response list in
 * mFeedAds. When bidding it reports the first ad's price; otherwise it raises onAdLoad.
 * getNativeListInfo later wraps each stored ad in a YKNativeAdData, and the win and loss notices
 * use only the first ad.
 */
package xyz.calretra.amps.adapter.yk;

import android.content.Context;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.template.rendering.feed.FeedExpressAd;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.yk.data.YKNativeAdData;
import xyz.calretra.amps.adapter.yk.inter.YKBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class YKNativeAdapter extends AMPSNativeAdapter implements YKBaseAdapter {

    /**
     * Every ad from the latest non-empty load. isValid is true only while this list holds at least
     * one ad.
     */
    private List<FeedExpressAd> mFeedAds;

    /**
     * Built once, on the first getNativeListInfo call, and then returned as is even if mFeedAds
     * changes later.
     */
    private List<AMPSNativeAdExpressInfo> ampsNativeAdExpressInfoList;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSNativeAdAdapterListener ampsNativeAdAdapterListener) {
        super.loadNetworkAd(context, model, ampsNativeAdAdapterListener);
        // Any throwable from this path is printed and swallowed here, so no failure callback is
        // raised for it.
        try {
            if (isBidding && mFeedAds != null && !mFeedAds.isEmpty()) {
                onAdLoad();
            } else {
                initSDK(mInitAdapterConfig);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.31041.0";
    }

    @Override
    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        if (ampsNativeAdExpressInfoList == null) {
            ampsNativeAdExpressInfoList = new ArrayList<>();

            try {
                if (mFeedAds != null && !mFeedAds.isEmpty()) {
                    for (FeedExpressAd feedExpressAd : mFeedAds) {
                    // Each entry uses mAdEcpm, or its own price when bidding, truncated to int: a
                    // price of 8.7 becomes 8.
                    double ecpm = mAdEcpm;

                    if (isBidding) {
                        ecpm = feedExpressAd.getPrice();
                    }

                    ampsNativeAdExpressInfoList.add(new YKNativeAdData(mContext, this, feedExpressAd, (int) ecpm));
                }
                }

            } catch (Throwable e) {
                // An error part way through the loop leaves only the ads wrapped so far in the
                // cached list.
                e.printStackTrace();
            }
        }
        return ampsNativeAdExpressInfoList;
    }

    @Override
    public boolean isValid() {
        return mFeedAds != null && !mFeedAds.isEmpty();
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "YOUKUSDK start loadNativeAd  spaceId:" + mSpaceId);

        IAdLoader adLoader = FanTiAdSdk.getAdManager().createAdLoader(mContext);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.slotId(mSpaceId);

        adLoader.loadFeedAd(builder.build(), new IAdLoader.OnTemplateAdLoadListener<FeedExpressAd>() {
            @Override
            public void onAdLoadErr(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdFailed ");
                onAdFailed(String.valueOf(code), message);
            }

            @Override
            public void onAdLoaded(List<FeedExpressAd> responses) {

                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onNativeExpressAdLoad");
                if (responses != null && !responses.isEmpty()) {
                    mFeedAds = responses;
                } else {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }

                double ecpm = 0;
                try {
                    // The bid price comes from the first ad only, even when several were returned;
                    // an error leaves it at 0.
                    ecpm = !mFeedAds.isEmpty() ? mFeedAds.get(0).getPrice() : 0;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (isBidding) {
                    onC2SBiddingSuccess((int) ecpm);
                } else {
                    onAdLoad();
                }
            }
        });
    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // Notices are skipped when no ad is held; otherwise they are sent for the first ad only.
        if (mFeedAds != null && mFeedAds.size() > 0) {
            sendLossNoticeDefault(ampsBidResult, mFeedAds.get(0));
        }
    }

    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        if (mFeedAds != null && mFeedAds.size() > 0) {
            sendWinNoticeDefault(ampsBidResult, mFeedAds.get(0));
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel model, AMPSAdBiddingListener ampsAdBiddingListener) {
        super.startBid(context, model, ampsAdBiddingListener);
        // Bidding uses the same initSDK path as a normal load, and the price arrives through
        // loadAd's success branch.
        initSDK(mInitAdapterConfig);
    }
}
