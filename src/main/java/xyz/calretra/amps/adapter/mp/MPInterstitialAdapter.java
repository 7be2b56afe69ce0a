/*
 * Adapts the MP SDK's interaction (interstitial) ad to the AMPS interstitial adapter contract.
 * startBid or loadNetworkAd starts the SDK through initSDK with the adapter as callback, and
 * loadAd requests the ad with mContext used as an Activity. The load listener stores the ad in
 * mInterstitialAd, attaches a listener that forwards click, show, dismiss and render errors, and
 * reports either a bid price or a load success. showAd hands the stored ad an Activity to display
 * in, and destroy releases it so that isValid turns false.
 */
package xyz.calretra.amps.adapter.mp;

import android.app.Activity;
import android.content.Context;

import com.bz.adsdk.lib.PtgAdSdk;
import com.bz.adsdk.lib.interf.PtgInteractionAd;
import com.bz.adsdk.lib.model.AdError;
import com.bz.adsdk.lib.model.AdSlot;
import com.bz.adsdk.lib.provider.PtgAdNative;

import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.adapter.mp.inter.MPBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * 插屏广告适配器类，继承其基类，实现插屏广告加载和展示功能
 */
public class MPInterstitialAdapter extends AMPSInterstitialAdapter implements MPBaseAdapter {
    /**
     * The loaded SDK ad. It is null before a load and after destroy, and it is passed to the win
     * and loss notices.
     */
    private PtgInteractionAd mInterstitialAd;

    @Override
    public void loadNetworkAd(Context context,
                              AMPSAdapterModel ampsAdapterModel,
                              AMPSInterstitialAdAdapterListener ampsAdapterListener) {
        super.loadNetworkAd(context, ampsAdapterModel, ampsAdapterListener);

        try {
            // 竞价成功且广告实例已存在时，跳过初始化和加载，直接回调成功
            if (isBidding && mInterstitialAd != null) {
                // When startBid already produced an ad, the same object is confirmed without a
                // second request, so the ad that won the bid is the one shown.
                onAdLoad();
                return;
            }

            // 初始化MP SDK
            initSDK(mInitAdapterConfig, mTimeout, this);
        } catch (Throwable throwable) {
            // The throwable is only printed, so no failure callback comes from this method.
            throwable.printStackTrace();
        }
    }

    /**
     * 销毁广告资源，释放广告对象
     */
    @Override
    public void destroy() {
        try {
            super.destroy();
            if (mInterstitialAd != null) {
                mInterstitialAd.destroy();
                // Nulling the field makes isValid return false and means later notices receive a
                // null ad.
                mInterstitialAd = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取适配器版本号
     *
     */
    @Override
    public String getAdapterVersion() {
        return "5.1.2950.3";
    }

    /**
     * 检查广告是否有效
     *
     */
    @Override
    public boolean isValid() {
        try {
            // True once a load callback delivered a non-null ad, regardless of whether it has been
            // shown.
            return mInterstitialAd != null;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 加载插屏广告
     */
    @Override
    public void loadAd() {
        // mContext must be an Activity, because the request casts it. Otherwise a
        // ClassCastException reaches the caller, since loadAd has no try block.
        AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                + " start loadInterstitialAd spaceId:" + mSpaceId);

        // 创建MP的广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(mSpaceId)
                .build();

        // 加载MP插屏广告
        PtgAdSdk.get().loadInteractionExpressAd((Activity) mContext, adSlot,
                new PtgAdNative.InteractionExpressAdListener() {
                    @Override
                    public void onInteractionAdLoad(PtgInteractionAd ad) {
                        try {
                            // A null ad in the success callback is reported with the request-fail
                            // code, unlike the banner's ad-is-null code.
                            if (ad == null) {
                                // 广告为空时触发加载失败回调
                                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(),
                                        AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                                return;
                            }

                            // The ad is stored before the listener and price steps, so isValid is
                            // already true if a later step throws.
                            mInterstitialAd = ad;
                            AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                    + " onInterstitialAdLoad success");

                            // 设置广告交互监听器
                            mInterstitialAd.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                            + " onInterstitialAdClicked");
                                    // The qualified this avoids calling the listener's own
                                    // onAdClicked recursively.
                                    MPInterstitialAdapter.this.onAdClicked();
                                }

                                @Override
                                public void onAdDismiss() {
                                    AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                            + " onInterstitialAdDismiss");
                                    // Unlike the banner, there is no container to empty, so
                                    // dismissal is only forwarded.
                                    MPInterstitialAdapter.this.onAdDismiss();
                                }

                                @Override
                                public void onAdShow() {
                                    AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                            + " onInterstitialAdShow");
                                    MPInterstitialAdapter.this.onAdShow();
                                }

                                @Override
                                public void onRenderError(AdError error) {
                                    // These defaults apply when the SDK passes a null error.
                                    // Otherwise the SDK's numeric code is used as text.
                                    String errorCode = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode();
                                    String errorMsg = "Interstitial render error";
                                    if (error != null) {
                                        errorCode = String.valueOf(error.getErrorCode());
                                        errorMsg = error.getMessage();
                                    }
                                    AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                            + " onInterstitialRenderError code:" + errorCode);
                                    // A render error after loading is reported as a show failure,
                                    // not a load failure.
                                    onAdShowFailed(errorCode, errorMsg);
                                }
                            });

                            // 获取广告价格
                            int ecpm = Math.toIntExact(ad.getEcpm());
                            // For example, an SDK eCPM of 800 is reported as
                            // onC2SBiddingSuccess(800) when bidding and as onAdLoad otherwise. If
                            // the value overflows int, toIntExact throws and the catch below
                            // suppresses both callbacks.
                            if (isBidding) {
                                // 竞价广告回调加载成功并返回价格
                                onC2SBiddingSuccess(ecpm);
                            } else {
                                // 非竞价广告回调加载成功
                                onAdLoad();
                            }
                        } catch (Throwable throwable) {
                            // The throwable is only printed, so the caller gets no further
                            // callback for this response.
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        // These defaults apply when the SDK reports an error without an AdError
                        // object.
                        String errorCode = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode();
                        String errorMsg = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg();
                        if (error != null) {
                            errorCode = String.valueOf(error.getErrorCode());
                            errorMsg = error.getMessage();
                        }
                        AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                + " onInterstitialAdFailed code:" + errorCode + " message:" + errorMsg);
                        onAdFailed(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 发送广告竞败价格通知
     *
     */
    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // Passes the current ad, which is null before a load or after destroy.
        sendLossNoticeDefault(ampsBidResult, mInterstitialAd);
    }

    /**
     * 发送广告获胜价格通知
     *
     */
    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        sendWinNoticeDefault(ampsBidResult, mInterstitialAd);
    }

    /**
     * 展示插屏广告
     *
     * @param activity 展示广告的Activity
     */
    @Override
    public void showAd(Activity activity) {
        // A missing ad and a missing Activity both report the container-null code. The SDK show
        // call below is not wrapped, so its exceptions reach the caller.
        if (mInterstitialAd == null || activity == null) {
            // 广告对象或Activity为空时触发展示失败回调
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(),
                    AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }

        // 展示插屏广告
        mInterstitialAd.showInteractionAd(activity);
    }

    /**
     * 启动广告竞价流程
     *
     */
    @Override
    public void startBid(Context context, AMPSAdapterModel ampsAdapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, ampsAdapterModel, biddingListener);
        // In the bidding path, initialization is also started here, and a later load success
        // reports its price instead of a plain load.
        initSDK(mInitAdapterConfig, mTimeout, this);
    }
}
