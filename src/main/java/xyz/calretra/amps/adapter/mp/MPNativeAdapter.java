/*
 * Drives one native express request through the MP channel. Both the load path and the bid path
 * call initSDK with this adapter. loadAd makes the request and keeps the result in mNativeAd. A
 * loaded ad is then either offered as a client-side bid price or reported as loaded. A later load
 * in bidding mode reuses the ad already held instead of requesting again. getNativeListInfo wraps
 * the held ad for the app, the notices and destroy act on it, and destroy clears it so isValid
 * turns false.
 */
package xyz.calretra.amps.adapter.mp;

import android.content.Context;

import com.bz.adsdk.lib.PtgAdSdk;
import com.bz.adsdk.lib.interf.PtgNativeExpressAd;
import com.bz.adsdk.lib.model.AdError;
import com.bz.adsdk.lib.model.AdSlot;
import com.bz.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.mp.data.MPNativeAdData;
import xyz.calretra.amps.adapter.mp.inter.MPBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * Native express adapter for the MP SDK: loads one express ad, reports it like the banner adapter
 * and hands it to the app as an MPNativeAdData item.
 */
public class MPNativeAdapter extends AMPSNativeAdapter implements MPBaseAdapter {
    /**
     * The one loaded ad. It is null until a load succeeds and again after destroy, and it decides
     * isValid and whether a bidding load can skip the request.
     */
    private PtgNativeExpressAd mNativeAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSNativeAdAdapterListener listener) {
        // The base load runs first; isBidding, mInitAdapterConfig and mTimeout below are
        // base-class fields read after it.
        super.loadNetworkAd(context, model, listener);
        // In bidding mode an ad fetched during the bid is already held, so it is reported loaded
        // without a second request.
        if (isBidding && mNativeAd != null) {
            onAdLoad();
            return;
        }
        initSDK(mInitAdapterConfig, mTimeout, this);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel model, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, model, biddingListener);
        // The bid path uses the same init as a normal load; when an ad arrives, loadAd's callback
        // reports a price rather than a load because isBidding is set.
        initSDK(mInitAdapterConfig, mTimeout, this);
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP + " start loadNativeAd spaceId:" + mSpaceId);
        AdSlot adSlot = new AdSlot.Builder().setPtgSlotId(mSpaceId).build();
        PtgAdSdk.get().loadNativeExpressAd(mContext, adSlot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                // A load callback with no ad is turned into a failure with the channel's
                // ad-is-null code and message.
                if (ad == null) {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(),
                            AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }
                mNativeAd = ad;
                // The SDK price is cast to int, so a fractional price such as 12.9 would become
                // 12.
                int ecpm = (int) ad.getEcpm();
                // Bidding offers the price to the bid; otherwise the ad is reported loaded
                // straight away.
                if (isBidding) {
                    onC2SBiddingSuccess(ecpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onError(AdError error) {
                // These defaults apply only to a null error. A non-null error replaces both with
                // its own code, as text, and its message.
                String errorCode = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode();
                String errorMsg = "Native ad load error";
                if (error != null) {
                    errorCode = String.valueOf(error.getErrorCode());
                    errorMsg = error.getMessage();
                }
                onAdFailed(errorCode, errorMsg);
            }
        });
    }

    @Override
    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        // The list holds at most one item and is empty when nothing is loaded; each call makes a
        // new wrapper.
        List<AMPSNativeAdExpressInfo> list = new ArrayList<>();
        if (mNativeAd != null) {
            // Bidding uses the ad's own price cast to int, otherwise the configured mAdEcpm.
            // Example: with bidding off and mAdEcpm 300, the item is built with 300 whatever the
            // ad reports.
            int ecpm = isBidding ? (int) mNativeAd.getEcpm() : mAdEcpm;
            list.add(new MPNativeAdData(mContext, this, mNativeAd, ecpm));
        }
        return list;
    }

    @Override
    public boolean isValid() {
        return mNativeAd != null;
    }

    @Override
    public Object getChannelAdObject() {
        return mNativeAd;
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.2950.3";
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        // Both notices hand the held ad to the MP base's shared default.
        sendWinNoticeDefault(bidResult, mNativeAd);
    }

    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        sendLossNoticeDefault(bidResult, mNativeAd);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the channel ad is released and dropped, so isValid is
        // false afterwards.
        super.destroy();
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }
}
