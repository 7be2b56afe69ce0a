/*
 * Adapts FanTiAdSdk template splash ads to the AMPS splash adapter contract. startBid and
 * loadNetworkAd route to initSDK, loadAd stores the first returned ad in mSplashAd, and bidding
 * loads report a price instead of onAdLoad. Showing takes two steps: showAd attaches a listener
 * and starts rendering, and only the render-success callback places the ad into the caller's
 * container. A missing container or ad is rejected up front, render failures surface as show
 * failures, and finishing or closing the splash reports a dismiss.
 */
package xyz.calretra.amps.adapter.yk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.api.listener.ISplashInteractionListener;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.rendering.splash.SplashExpressAd;

import java.util.List;

import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.adapter.yk.inter.YKBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class YKSplashAdapter extends AMPSSplashAdapter implements YKBaseAdapter {

    /**
     * Ad from the last successful load; it is null before a load and after destroy, which isValid
     * reflects.
     */
    private SplashExpressAd mSplashAd;

    @Override
    public void loadNetworkAd(Context fContext, AMPSAdapterModel fAdapterModel, AMPSSplashAdAdapterListener adAdapterListener) {
        super.loadNetworkAd(fContext,fAdapterModel,adAdapterListener);
        // A bidding load that already holds an ad reuses it rather than requesting again;
        // otherwise initSDK is called.
        if (isBidding && mSplashAd != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // A throw from the SDK's destroy is printed and swallowed, leaving the field set and
        // isValid true.
        try {
            if (mSplashAd != null) {
                mSplashAd.destroy();
            }
            mSplashAd = null;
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
        return mSplashAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag","YOUKUSDK start loadSplashAd  spaceId:"+mSpaceId);
        // A new loader is made per call; the slot carries only the space id, and results arrive in
        // the listener.
        IAdLoader loader = FanTiAdSdk.getAdManager().createAdLoader(mContext);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.slotId(mSpaceId);
        loader.loadSplashAd(builder.build(), new IAdLoader.OnTemplateAdLoadListener<SplashExpressAd>() {

            @Override
            public void onAdLoaded(List<SplashExpressAd> ads) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK loadSplashAd onAdLoaded");
                // A null or empty result is a load failure with the AD_IS_NULL code, which keeps
                // get(0) from running on an empty list.
                if (null == ads || ads.size() == 0) {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }
                // Only the first ad is kept; any further ads in the list are dropped.
                mSplashAd = ads.get(0);

                // The price stays 0 if getPrice throws, and the int cast truncates, e.g. 3.7 bids
                // 3.
                double ecpmPrice = 0;
                try {
                    if (mSplashAd != null) {
                        ecpmPrice = mSplashAd.getPrice();
                    }
                } catch (Throwable t){
                    t.printStackTrace();
                }
                // Bidding reports the price and waits for the notices; normal loads report success
                // at once.
                if (isBidding) {
                    onC2SBiddingSuccess((int) ecpmPrice);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onAdLoadErr(int code, String message) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdFailed ");
                onAdFailed(String.valueOf(code), message);
            }
        });
    }

    @Override
    public void sendLossNotice(AMPSBidResult fBidResult) {
        sendLossNoticeDefault(fBidResult,mSplashAd);
    }

    @Override
    public void sendWinNotice(AMPSBidResult fBidResult) {
        sendWinNoticeDefault(fBidResult,mSplashAd);
    }

    @Override
    public void showAd(ViewGroup fView) {
        // A null container or no loaded ad is reported with the AD_CONTAINER_NULL code before any
        // rendering starts.
        if (mSplashAd == null || fView == null) {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }
        // fView is captured by this listener because the ad is attached to it later, inside
        // onAdRenderSuccess.
        mSplashAd.setInteractionListener(new ISplashInteractionListener() {
            @Override
            public void onAdClicked(View view) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdClick");
                // Qualified with the outer instance since the listener has a method of the same
                // name; unqualified, the call would recurse into itself.
                YKSplashAdapter.this.onAdClicked();
            }

            @Override
            public void onAdShow(View view) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdShow");
                YKSplashAdapter.this.onAdShow();
            }

            // Skipping only logs; the dismiss event is reported from onAdFinished or onAdClosed.
            @Override
            public void onAdSkipped() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdSkipped");
            }



            @Override
            public void onAdFinished() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdFinished");
                onAdDismiss();
            }

            @Override
            public void onAdRenderSuccess() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdRenderSuccess");
                // Attaching to the container waits until rendering succeeds; a failed render goes
                // to onAdRenderFail and the view is never added.
                mSplashAd.showAd(fView,mContext);
            }

            @Override
            public void onAdRenderFail(AdError adError) {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdRenderFail");
                // Render errors count as show failures, with the SDK's int code turned into a
                // String.
                onAdShowFailed(String.valueOf(adError.getErrorCode()),adError.getErrorMessage());
            }

            @Override
            public void onAdShake() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdShake");
            }

            @Override
            public void onAdClosed() {
                AMPSLogUtil.d("amps_log_tag","YOUKUSDK onAdClosed");
                onAdDismiss();
            }
        });
        // Rendering starts only after the listener is set, so the render result callbacks reach
        // this adapter.
        mSplashAd.startRender();
    }

    @Override
    public void startBid(Context fContext, AMPSAdapterModel fAdapterModel, AMPSAdBiddingListener fAdBidListener) {
        super.startBid(fContext, fAdapterModel, fAdBidListener);
        // Bidding begins with initSDK too; when isBidding is true, onAdLoaded bids the price
        // instead of calling onAdLoad.
        initSDK(mInitAdapterConfig);
    }

}
