/*
 * Wraps the SDK's table-screen express ad as an AMPS interstitial. loadNetworkAd and startBid call
 * initSDK, and loadAd requests ads for mSpaceId and keeps the first response in mInterstitialAd.
 * In bidding mode its price is reported through onC2SBiddingSuccess; otherwise onAdLoad is raised.
 * mInterstitialAd is the shared state read by isValid, the win and loss notices and showAd. showAd
 * attaches a listener that forwards click, show, close and render-failure events to the AMPS
 * callbacks before displaying the ad.
 */
package xyz.calretra.amps.adapter.yk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.rendering.table.TableScreenExpressAd;

import java.util.List;

import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.adapter.yk.inter.YKBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class YKInterstitialAdapter extends AMPSInterstitialAdapter implements YKBaseAdapter {

    /**
     * Holds the first ad from the latest successful load. It is null until then, which makes
     * isValid false and makes showAd fail.
     */
    public TableScreenExpressAd mInterstitialAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSInterstitialAdAdapterListener ampsInterstitialAdAdapterListener) {
        // super runs first. The isBidding, mInitAdapterConfig, mSpaceId and mContext fields used
        // in this class are inherited state.
        super.loadNetworkAd(context, model, ampsInterstitialAdAdapterListener);
        // When a bid has already produced an ad, it is reported as loaded straight away instead of
        // being requested a second time.
        if (isBidding && mInterstitialAd != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig);
        }
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.31041.0";
    }

    @Override
    public boolean isValid() {
        return mInterstitialAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "YOUKUSDK start loadInterstitialAd  spaceId:" + mSpaceId);
        IAdLoader adLoader = FanTiAdSdk.getAdManager().createAdLoader(mContext);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.slotId(mSpaceId);

        adLoader.loadTableScreenAd(builder.build(), new IAdLoader.OnTemplateAdLoadListener<TableScreenExpressAd>() {
            @Override
            public void onAdLoadErr(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdFailed ");
                onAdFailed(String.valueOf(code), message);
            }

            @Override
            public void onAdLoaded(List<TableScreenExpressAd> responses) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK loadInterstitialAd onAdLoaded");
                // Only the first ad of the response is used. A null or empty list reports
                // CHANNEL_ERROR_AD_IS_NULL and stops there.
                if (responses!=null && responses.size()>0) {
                    mInterstitialAd = responses.get(0);
                } else {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }

                double  ecpm = 0;
                // Price errors are swallowed so the load still completes, leaving ecpm at 0. The
                // int cast below truncates, so a price of 12.9 is bid as 12.
                try {
                    ecpm = mInterstitialAd != null ? mInterstitialAd .getPrice() : 0;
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
        // Passes the held ad, which may still be null, to the default loss notice.
        sendLossNoticeDefault(ampsBidResult, mInterstitialAd);
    }

    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        sendWinNoticeDefault(ampsBidResult, mInterstitialAd);
    }

    @Override
    public void showAd(Activity activity) {
        // A missing activity or ad is reported as a show failure with the container-null code, and
        // nothing is shown.
        if (activity == null || mInterstitialAd == null) {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }

        // The listener is attached before showAdView is called, so it is in place when the ad is
        // displayed.
        mInterstitialAd.setInteractionListener(new ITemplateInteractionListener() {
            @Override
            public void onAdClicked(View view) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdClick");
                // Qualified because the listener declares its own onAdClicked, which hides the
                // adapter's method by name inside this anonymous class.
                YKInterstitialAdapter.this.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdClosed");
                onAdDismiss();
            }

            // Finish, render success and shake are only logged; they raise no AMPS callback.
            @Override
            public void onAdFinished() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdFinished");

            }

            @Override
            public void onAdRenderFail(AdError adError) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdRenderFail");
                onAdShowFailed(String.valueOf(adError.getErrorCode()),adError.getErrorMessage());
            }

            @Override
            public void onAdRenderSuccess() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdRenderSuccess");
            }

            @Override
            public void onAdShake() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdShake");
            }

            @Override
            public void onAdShow(View view) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdShow");
                YKInterstitialAdapter.this.onAdShow();
            }
        });

        mInterstitialAd.showAdView();
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel model, AMPSAdBiddingListener ampsAdBiddingListener) {
        super.startBid(context, model, ampsAdBiddingListener);
        // A bid starts on the same initSDK path as a normal load. The bid price is reported from
        // loadAd's success branch.
        initSDK(mInitAdapterConfig);
    }
}
