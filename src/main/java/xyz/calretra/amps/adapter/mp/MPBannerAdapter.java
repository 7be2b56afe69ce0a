/*
 * Adapts the MP SDK's express banner to the AMPS banner adapter contract. Either startBid or
 * loadNetworkAd starts the SDK through initSDK with the adapter itself as callback, and loadAd
 * then requests the banner. The load listener stores the ad in mBannerAd and reports either a bid
 * price or a plain load success. showAd attaches the ad's view to the caller's container and
 * starts rendering, and the ad's interaction listener forwards clicks, show, dismiss and render
 * failures to the base class. destroy releases the SDK object, after which isValid reports false.
 */
package xyz.calretra.amps.adapter.mp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bz.adsdk.lib.PtgAdSdk;
import com.bz.adsdk.lib.interf.PtgNativeExpressAd;
import com.bz.adsdk.lib.model.AdError;
import com.bz.adsdk.lib.model.AdSlot;
import com.bz.adsdk.lib.provider.PtgAdNative;

import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdAdapterListener;
import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdapter;
import xyz.calretra.amps.adapter.mp.inter.MPBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * Banner广告适配器类，继承其基类，实现Banner广告加载和渲染功能
 */
public class MPBannerAdapter extends AMPSBannerAdapter implements MPBaseAdapter {
    /**
     * The loaded SDK banner. It is null before a successful load and after destroy, and it is the
     * object passed to the win and loss notices.
     */
    private PtgNativeExpressAd mBannerAd;
    /**
     * The view last attached by showAd, kept only as a reference and dropped in destroy.
     */
    private View mBannerView;
    /**
     * The container last passed to showAd. onAdDismiss empties it, and destroy does not clear it.
     */
    private ViewGroup advertContainer;

    /**
     * Banner广告加载方法
     *
     * @param ampsAdapterModel   广告数据模型
     * @param ampsAdapterListener 广告回调监听
     */
    @Override
    public void loadNetworkAd(Context context,
                              final AMPSAdapterModel ampsAdapterModel,
                              final AMPSBannerAdAdapterListener ampsAdapterListener) {
        super.loadNetworkAd(context, ampsAdapterModel, ampsAdapterListener);

        try {
            // 竞价成功且广告实例已存在时，跳过初始化和加载，直接回调成功
            if (isBidding && mBannerAd != null) {
                // After startBid has already loaded an ad and reported its price, the later load
                // call reuses that same object. No second request is made, so the ad that won the
                // bid is the one shown.
                onAdLoad();
                return;
            }

            // 初始化MP SDK
            initSDK(mInitAdapterConfig, mTimeout, this);
        } catch (Throwable throwable) {
            // Anything thrown here is only printed, so no failure callback comes from this method.
            throwable.printStackTrace();
        }
    }

    /**
     * 销毁广告资源，释放广告对象
     */
    @Override
    public void destroy() {
        try {
            // The base teardown runs first. Nulling mBannerAd afterwards makes isValid false and
            // means later notices receive a null ad.
            super.destroy();
            // 销毁MP Banner广告对象
            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
            }
            // advertContainer is left as it is, so a late dismiss can still empty the container.
            mBannerView = null;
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
            // This only reflects that a load callback delivered a non-null ad. It does not check
            // whether rendering or showing succeeded.
            return mBannerAd != null;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 加载Banner广告
     */
    @Override
    public void loadAd() {
        // loadAd has no try block, so an exception from the slot builder or the SDK call reaches
        // the caller instead of onAdFailed.
        AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                + " start loadBannerAd spaceId:" + mSpaceId);

        // 创建MP的广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(mSpaceId)
                .build();

        // 加载MP Banner广告
        PtgAdSdk.get().loadBannerExpressAd(mContext, adSlot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                try {
                    // A success callback with a null ad is reported as a load failure with the
                    // ad-is-null channel code.
                    if (ad == null) {
                        // 广告为空时触发加载失败回调
                        onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(),
                                AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                        return;
                    }

                    // The ad is stored before the listener and price steps, so isValid is already
                    // true if a later step throws.
                    mBannerAd = ad;
                    AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                            + " onBannerAdLoad success");

                    // 设置广告交互监听器
                    ad.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                    + " onBannerAdClicked");
                            // The qualified this is needed because the anonymous listener declares
                            // its own onAdClicked, and a plain call would recurse into it.
                            MPBannerAdapter.this.onAdClicked();
                        }

                        @Override
                        public void onAdDismiss() {
                            AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                    + " onBannerAdDismiss");
                            MPBannerAdapter.this.onAdDismiss();
                            // 清理广告容器资源
                            if (advertContainer != null) {
                                // Empties the container given to showAd. If showAd returned before
                                // storing a container, the field is null and nothing is removed.
                                advertContainer.removeAllViews();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                    + " onBannerAdShow");
                            if (mBannerAd != null){
                                // The eCPM is read again at show time into the base field mAdEcpm.
                                // Math.toIntExact throws ArithmeticException for values outside
                                // the int range, such as 3000000000.
                                mAdEcpm = Math.toIntExact(mBannerAd.getEcpm());
                            }
                            MPBannerAdapter.this.onAdShow();
                        }

                        @Override
                        public void onRenderFail(AdError error) {
                            // These defaults apply when the SDK passes a null error. Otherwise its
                            // numeric code becomes a string, for example 40001 becomes "40001".
                            String errorCode = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode();
                            String errorMsg = "Banner render fail";
                            if (error != null) {
                                errorCode = String.valueOf(error.getErrorCode());
                                errorMsg = error.getMessage();
                            }
                            AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                    + " onBannerRenderFail code:" + errorCode);

                            // 渲染失败时回调展示失败
                            onAdShowFailed(errorCode, errorMsg);
                        }

                        @Override
                        public void onRenderSuccess(View view) {
                            // Only logs. The view was already attached in showAd, and a successful
                            // show is reported separately through onAdShow.
                            AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                                    + " onBannerRenderSuccess");
                        }
                    });

                    // 获取广告价格
                    int ecpm = Math.toIntExact(ad.getEcpm());
                    // For example, an SDK eCPM of 1500 becomes int 1500, and in bidding mode
                    // onC2SBiddingSuccess(1500) is reported instead of onAdLoad. If the value
                    // overflows int, toIntExact throws, the catch below swallows it, and neither
                    // callback fires.
                    if (isBidding) {
                        // 竞价广告回调加载成功并返回价格
                        onC2SBiddingSuccess(ecpm);
                    } else {
                        // 非竞价广告回调加载成功
                        onAdLoad();

                    }
                } catch (Throwable throwable) {
                    // The throwable is only printed, so the caller gets no load or failure
                    // callback for this response.
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onError(AdError error) {
                // These defaults apply when the SDK reports an error without an AdError object.
                String errorCode = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode();
                String errorMsg = "Banner ad load error";
                if (error != null) {
                    errorCode = String.valueOf(error.getErrorCode());
                    errorMsg = error.getMessage();
                }
                AMPSLogUtil.d("amps_log_tag", MPInitMediation.AMPS_CHANNEL_LOG_TAG_MP
                        + " onBannerAdFailed code:" + errorCode + " message:" + errorMsg);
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
        sendLossNoticeDefault(ampsBidResult, mBannerAd);
    }

    /**
     * 发送广告获胜价格通知
     *
     */
    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        sendWinNoticeDefault(ampsBidResult, mBannerAd);
    }

    /**
     * 展示Banner广告
     *
     * @param viewGroup 用于承载广告的视图容器
     */
    @Override
    public void showAd(ViewGroup viewGroup) {
        try {
            // A missing ad and a missing container both report the container-null code.
            if (mBannerAd == null || viewGroup == null) {
                // 广告对象为空或容器为空时触发展示失败回调
                String errorCode = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode();
                String errorMsg = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg();
                onAdShowFailed(errorCode,errorMsg);
                return;
            }

            // The container is stored before the view check, so onAdDismiss can empty it even when
            // showing stops at the next step.
            advertContainer = viewGroup;

            // 获取广告视图并添加到容器
            View mBannerView = mBannerAd.getExpressAdView();
            // A loaded ad without an express view fails the show with the ad-is-null code.
            if (mBannerView == null) {
                // 广告视图为空时触发展示失败回调
                String errorCode = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode();
                String errorMsg = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg();
                onAdShowFailed(errorCode,errorMsg);
                return;
            }

            // 清理原有父容器和原有子视图
            if (mBannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mBannerView.getParent()).removeAllViews();
            }
            viewGroup.removeAllViews();
            // Calling removeAllViews on the former parent removes every child of that parent, not
            // only the ad view. Clearing the target container first leaves the ad as its only
            // child. render is called only after the view is attached, and its outcome arrives
            // through onRenderFail or onRenderSuccess.
            viewGroup.addView(mBannerView);

            // 更新广告视图引用
            this.mBannerView = mBannerView;

            // 启动广告渲染
            mBannerAd.render();
        } catch (Exception exception) {
            // Only Exception is caught here, unlike the Throwable catches elsewhere in this class.
            exception.printStackTrace();
        }
    }

    /**
     * 启动广告竞价流程
     *
     */
    @Override
    public void startBid(Context context, AMPSAdapterModel ampsAdapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, ampsAdapterModel, biddingListener);
        // In the bidding path, initialization is also started here. A later load success then
        // reports its price through onC2SBiddingSuccess rather than onAdLoad.
        initSDK(mInitAdapterConfig, mTimeout, this);
    }
}
