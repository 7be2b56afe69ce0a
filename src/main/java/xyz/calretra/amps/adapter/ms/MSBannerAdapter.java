/*
 * Loads and shows a banner ad from the channel SDK through the AMPS banner adapter base. Both
 * startBid and a non-bidding loadNetworkAd call initSDK. loadAd builds a slot from mSpaceId and
 * adCount, creates a BannerAdLoader bound to an Activity and keeps a ready ad in bannerAd. In
 * bidding mode a ready ad reports its eCPM through onC2SBiddingSuccess, and the later
 * loadNetworkAd call reuses the existing loader and only reports onAdLoad. bannerAd then backs
 * showAd, isValid, getChannelAdObject and the win and loss notices, while destroy releases the
 * loader.
 */
package xyz.calretra.amps.adapter.ms;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.banner.BannerAdEventListener;
import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;

import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdAdapterListener;
import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdapter;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MSBannerAdapter extends AMPSBannerAdapter implements MSBaseAdapter{

    /**
     * Non-null once loadAd has passed the Activity check; loadNetworkAd in bidding mode treats it
     * as proof that the bid already fetched an ad.
     */
    private BannerAdLoader mBannerAdLoader;
    /**
     * Holds an ad only when the SDK delivered one with non-null data; showAd, isValid and the bid
     * notices all read it.
     */
    private IBannerAd bannerAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adLoad,
                              AMPSBannerAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adLoad, adapterListener);
        // In bidding mode startBid already ran the load, so only success is reported; if no loader
        // exists, the full init and load run again.
        if (isBidding && mBannerAdLoader != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig, mTimeout);
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adLoad,
                         AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adLoad, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void loadAd() {

        AMPSLogUtil.d("amps_log_tag", "MeiShu start loadBannerAdLoader spaceId:" + mSpaceId);

        MsAdSlot adSlot = new MsAdSlot.Builder()
                .setPid(mSpaceId)
                .setFetchCount(adCount)
                .build();

        // The banner loader needs an Activity context
        if (mContext == null || !(mContext instanceof Activity)) {
            // Rejected requests report the generic request-fail code and create no new loader, so
            // a later bidding loadNetworkAd still sees no loader.
            AMPSErrorCode.ChannelErrorEnum loadFailError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
            onAdFailed(loadFailError.getErrorCode(), loadFailError.getErrorMsg());
            return;
        }

        mBannerAdLoader = new BannerAdLoader((Activity) mContext, adSlot, new BannerAdEventListener() {
            @Override
            public void onAdReady(IBannerAd ad) {

                if (ad != null) {
                    // The ad is stored before its data is checked, and cleared again when null
                    // data leads to a failure report below.
                    bannerAd = ad;
                    final ResultBean resultBean = ad.getData();
                    // Only null data counts as not ready; in that case the ad is dropped below and
                    // the generic request failure is reported.
                    final boolean isReady = resultBean != null;
                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdCacheSuccess isReady:" + isReady);
                    if (isReady) {
                        int ecpm = 0;
                        try {
                            if (resultBean != null) {
                                // Any exception while reading the eCPM is caught and printed,
                                // leaving 0, so a value that cannot be read bids 0 instead of
                                // failing the load.
                                ecpm = Integer.valueOf(resultBean.getEcpm());
                            }
                        }catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // A bidding request reports the eCPM for the auction; an ordinary request
                        // reports the load directly.
                        if (isBidding) {
                            onC2SBiddingSuccess(ecpm);
                        } else {
                            onAdLoad();
                        }

                        try {
                            // The interaction listener is attached after success has been
                            // reported; an exception while attaching is only printed and does not
                            // undo the load.
                            ad.setInteractionListener(new InteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClicked");
                                    MSBannerAdapter.this.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClosed");
                                    MSBannerAdapter.this.onAdDismiss();
                                }

                                @Override
                                public void onAdExposure() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdExposure");
                                    try {
                                        if (resultBean != null) {
                                            // Sets mAdEcpm from the same data right before
                                            // onAdShow is called; if reading fails, mAdEcpm keeps
                                            // its earlier value.
                                            mAdEcpm = Integer.valueOf(resultBean.getEcpm());
                                        }
                                    }catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    MSBannerAdapter.this.onAdShow();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning here keeps the failure report below from running after a
                        // successful load.
                        return;
                    }
                    bannerAd = null;
                }

                // Reached when the SDK hands over a null ad or an ad with null data.
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(),
                        AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                // Without error info the message is empty; String.valueOf below turns a null
                // message from the SDK into the text "null".
                String msg = "";
                if (adErrorInfo != null) {
                    msg = adErrorInfo.getMessage();
                }
                AMPSLogUtil.d("amps_log_tag", "MeiShu onAdError message:" + msg);
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(),
                        String.valueOf(msg));
            }
        });
        mBannerAdLoader.loadAd();

    }

    @Override
    public void showAd(ViewGroup container) {
        // Showing needs both a loaded ad and a container; either missing reports the
        // container-null error, even when the real cause is the missing ad.
        if (bannerAd != null && container != null) {
            bannerAd.showAd(container);
        } else {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(),
                    AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
        }
    }

    @Override
    public Object getChannelAdObject() {
        return bannerAd;
    }

    @Override
    public boolean isValid() {
        return bannerAd != null;
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.25121.3";
    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // Passes the stored ad, null if none loaded, to the shared notice helper; the win notice
        // below does the same.
        sendLossNoticeDefault(ampsBidResult, bannerAd);
    }

    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        sendWinNoticeDefault(ampsBidResult, bannerAd);
    }

    @Override
    public void destroy() {
        try {
            // Only the loader is released and cleared here; bannerAd is left as is before the base
            // class destroy runs.
            if (mBannerAdLoader != null) {
                mBannerAdLoader.destroy();
            }
            mBannerAdLoader = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }
}
