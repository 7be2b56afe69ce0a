/*
 * Adapts the Baidu native SDK's portrait video ads to the AMPS draw-ad adapter contract. Both
 * loadNetworkAd and startBid go through initSDK, which starts the Baidu mediation and then
 * loadDrawAd, which requests ads sized by expressViewWidthDp and expressViewHeightDp. The feed
 * listener stores the returned responses in mNativeResponseList, then reports the first response's
 * ECPM level as a price when bidding, or a plain load otherwise, and forwards failures to
 * onAdFailed. getDrawListInfo wraps each stored response for the caller, renderView builds the
 * on-screen player with logo and text, and win or loss notices act on the first response only.
 * destroy drops the manager and the list.
 */
package xyz.calretra.amps.adapter.bd;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

import logging.LogText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdAdapter;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdAdapterListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdVideoListener;
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.adapter.bd.data.BDConstant;
import xyz.calretra.amps.adapter.bd.data.BDDrawAd;
import xyz.calretra.amps.adapter.bd.util.Base64Util;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class BDDrawAdapter extends AMPSDrawAdAdapter {
    /**
     * Receives show and click events from views built by renderView; may be null, so every use is
     * null-checked.
     */
    private AMPSDrawAdExpressListener mAMPSDrawAdExpressListener;
    /**
     * Receives download and playback events; may be null and is read at event time, so a listener
     * set after rendering still gets later events.
     */
    private AMPSDrawAdVideoListener mAMPSDrawAdVideoListener;
    /**
     * Set by each loadDrawAd call; isValid only checks that it is non-null.
     */
    private BaiduNativeManager mBaiduNativeManager;
    /**
     * Shared by every load request; routes Baidu results to the base adapter's failure, bid and
     * load callbacks.
     */
    private BaiduNativeManager.FeedAdListener mFeedAdListener = new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeFail(int code, String message, NativeResponse nativeResponse) {
            LogText.logJoined("BDSDK onNativeFail code:", code, ", message:", message, "amps_log_tag");
            // The int code is turned into text for onAdFailed, so a code of 40 is sent as "40".
            BDDrawAdapter.this.onAdFailed("" + code, message);
        }

        @Override
        public void onNoAd(int code, String message, NativeResponse nativeResponse) {
            LogText.logJoined("BDSDK onNoAd code:", code, ", message:", message, "amps_log_tag");
            // A no-fill result is reported exactly like a native failure.
            BDDrawAdapter.this.onAdFailed("" + code, message);
        }

        @Override
        public void onLpClosed() {
            AMPSLogUtil.d("amps_log_tag", "BDSDK onLpClosed");
        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            AMPSLogUtil.d("amps_log_tag", "BDSDK onNativeExpressAdLoad");
            // A null or empty result is reported as the ad-is-null channel error and nothing is
            // stored, so earlier responses stay in place.
            if (list == null || list.size() == 0) {
                AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL;
                BDDrawAdapter.this.onAdFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                return;
            }
            // Stored before reporting so that getDrawListInfo and the win or loss notices see
            // these responses.
            BDDrawAdapter.this.mNativeResponseList = list;
            // The price stays 0 when the first response is null or its ECPM level is not integer
            // text; for example "12.5" or null makes parseInt throw, and the catch below keeps 0.
            int ecpm = 0;
            try {
                NativeResponse nativeResponse = list.get(0);
                if (nativeResponse != null) {
                    ecpm = Integer.parseInt(nativeResponse.getECPMLevel());
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // A bidding round reports the price through onC2SBiddingSuccess; any other load
            // signals onAdLoad.
            if (BDDrawAdapter.this.isBidding) {
                BDDrawAdapter.this.onC2SBiddingSuccess(ecpm);
            } else {
                BDDrawAdapter.this.onAdLoad();
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            AMPSLogUtil.d("amps_log_tag", "BDSDK onVideoDownloadFailed");
            if (BDDrawAdapter.this.mAMPSDrawAdVideoListener != null) {
                // Download failure is reported as -1, -1, kept apart from the -2, -2 sent for
                // playback errors.
                BDDrawAdapter.this.mAMPSDrawAdVideoListener.onVideoError(-1, -1);
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            AMPSLogUtil.d("amps_log_tag", "BDSDK onVideoDownloadSuccess");
            if (BDDrawAdapter.this.mAMPSDrawAdVideoListener != null) {
                BDDrawAdapter.this.mAMPSDrawAdVideoListener.onVideoLoad();
            }
        }
    };
    private List<NativeResponse> mNativeResponseList;

    /**
     * Builds a new manager on each call, replacing any earlier one, and requests portrait video
     * ads with the clamped height and the width as given.
     */
    private void loadDrawAd() {
        LogText.logAppended(new StringBuilder("BDSDK start loadNativeAd spaceId:"), mSpaceId, "amps_log_tag");
        // negative heights are clamped to 0
        if (expressViewHeightDp <= 0) {
            // The clamp writes back to the field, so later reads also see 0.
            expressViewHeightDp = 0;
        }
        this.mBaiduNativeManager = new BaiduNativeManager(mContext, mSpaceId);
        // Results arrive asynchronously on mFeedAdListener.
        this.mBaiduNativeManager.loadPortraitVideoAd(new RequestParameters.Builder().setHeight(expressViewHeightDp).setWidth(expressViewWidthDp).build(), this.mFeedAdListener);
    }

    /**
     * Any exception, including one from super.destroy, is swallowed; if super.destroy throws, the
     * manager and list are left in place.
     */
    @Override
    public void destroy() {
        try {
            super.destroy();
            if (this.mBaiduNativeManager != null) {
                this.mBaiduNativeManager = null;
            }
            List<NativeResponse> list = this.mNativeResponseList;
            if (list != null) {
                // The list is emptied and then dropped, so getDrawListInfo returns an empty list
                // afterwards.
                list.clear();
                this.mNativeResponseList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.9450.1";
    }

    @Override
    public List<AMPSDrawAdExpressInfo> getDrawListInfo() {
        ArrayList<AMPSDrawAdExpressInfo> infoList = new ArrayList<>();
        List<NativeResponse> list = this.mNativeResponseList;
        if (list != null && list.size() > 0) {
            for (NativeResponse nativeResponse : this.mNativeResponseList) {
                infoList.add(new BDDrawAd(nativeResponse, this, this.mContext));
            }
        }
        return infoList;
    }

    @Override
    public boolean isValid() {
        return this.mBaiduNativeManager != null;
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSDrawAdAdapterListener listener) {
        super.loadNetworkAd(context, model, listener);
        // a bidding round may already have loaded the ads
        if (this.isBidding && this.mNativeResponseList != null && this.mNativeResponseList.size() > 0) {
            onAdLoad();
        } else {
            // A non-bidding load, or a bidding round that stored nothing, starts a fresh SDK init
            // and request.
            initSDK();
        }
    }

    /**
     * Builds a FrameLayout holding a full-size portrait video player, the ad logo at the bottom
     * left and, when present, a title and description block; it returns null if any step throws.
     * The player is registered with the response, so exposure and click reach both the base
     * adapter and the express listener.
     */
    public View renderView(final NativeResponse nativeResponse) {
        try {
            FrameLayout frameLayout = new FrameLayout(this.mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final FeedPortraitVideoView feedPortraitVideoView = new FeedPortraitVideoView(this.mContext);
            feedPortraitVideoView.setUseDownloadFrame(true);
            feedPortraitVideoView.setShowProgress(true);
            // The player starts muted; the posted task below applies isVolumeOn after playback
            // begins.
            feedPortraitVideoView.setVideoMute(true);
            feedPortraitVideoView.setProgressBackgroundColor(Color.BLACK);
            feedPortraitVideoView.setProgressBarColor(Color.WHITE);
            // The progress bar is 1 dp high, white on black.
            feedPortraitVideoView.setProgressHeightInDp(1);
            // Maps player events to the video listener; pause-button clicks are only logged.
            feedPortraitVideoView.setFeedPortraitListener(new IFeedPortraitListener() {
                @Override
                public void pauseBtnClick() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK pauseBtnClick");
                }

                @Override
                public void playCompletion() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK playCompletion");
                    if (BDDrawAdapter.this.mAMPSDrawAdVideoListener != null) {
                        BDDrawAdapter.this.mAMPSDrawAdVideoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void playError() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK playError");
                    if (BDDrawAdapter.this.mAMPSDrawAdVideoListener != null) {
                        // Playback errors are reported as -2, -2.
                        BDDrawAdapter.this.mAMPSDrawAdVideoListener.onVideoError(-2, -2);
                    }
                }

                @Override
                public void playPause() {
                    if (BDDrawAdapter.this.mAMPSDrawAdVideoListener != null) {
                        BDDrawAdapter.this.mAMPSDrawAdVideoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void playRenderingStart() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK playRenderingStart");
                    if (BDDrawAdapter.this.mAMPSDrawAdVideoListener != null) {
                        BDDrawAdapter.this.mAMPSDrawAdVideoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void playResume() {
                    if (BDDrawAdapter.this.mAMPSDrawAdVideoListener != null) {
                        BDDrawAdapter.this.mAMPSDrawAdVideoListener.onVideoAdContinuePlay();
                    }
                }
            });
            // Only the player itself is a click target; the creative-view list stays empty.
            ArrayList<View> clickViews = new ArrayList<>();
            ArrayList<View> creativeViews = new ArrayList<>();
            clickViews.add(feedPortraitVideoView);
            nativeResponse.registerViewForInteraction(feedPortraitVideoView, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void adActReward(int reward) {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK adActReward：" + reward);
                }

                @Override
                public void adActRewardSuccess() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK adActRewardSuccess");
                }

                @Override
                public void onADExposed() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK onADExposed");
                    // Exposure is reported to the base adapter first, then to the express
                    // listener.
                    BDDrawAdapter.this.onAdShow();
                    if (BDDrawAdapter.this.mAMPSDrawAdExpressListener != null) {
                        BDDrawAdapter.this.mAMPSDrawAdExpressListener.onAdShow();
                    }
                }

                @Override
                public void onADExposureFailed(int code) {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK onADExposureFailed");
                }

                @Override
                public void onADStatusChanged() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK onADStatusChanged");
                }

                @Override
                public void onAdClick() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK onAdClick");
                    // Clicks follow the same order as exposure: base adapter, then express
                    // listener.
                    BDDrawAdapter.this.onAdClicked();
                    if (BDDrawAdapter.this.mAMPSDrawAdExpressListener != null) {
                        BDDrawAdapter.this.mAMPSDrawAdExpressListener.onAdClicked();
                    }
                }

                @Override
                public void onAdUnionClick() {
                    AMPSLogUtil.d("amps_log_tag", "BDSDK onAdUnionClick");
                }
            });
            // View.post defers setting ad data and starting playback until the view is attached
            // and the current UI work is done.
            feedPortraitVideoView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (feedPortraitVideoView != null) {
                            if (nativeResponse != null) {
                                // The cast throws for a response of another class; the catch below
                                // swallows it and the video does not play.
                                feedPortraitVideoView.setAdData((XAdNativeResponse) nativeResponse);
                                feedPortraitVideoView.play();
                                // The video stays muted unless volume is on.
                                feedPortraitVideoView.setVideoMute(!BDDrawAdapter.this.isVolumeOn);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            frameLayout.addView(feedPortraitVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            ImageView imageView = new ImageView(this.mContext);
            // The logo bitmap is decoded from the stored constant on every render.
            imageView.setImageBitmap(Base64Util.base64ToBitmap(BDConstant.bd_icon_ad_logo));
            // The logo is 132x56 px, at the bottom left with a 40 px margin on the left and bottom.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(132, 56, Gravity.BOTTOM | Gravity.LEFT);
            layoutParams.setMargins(40, 0, 0, 40);
            frameLayout.addView(imageView, layoutParams);
            String title = nativeResponse.getTitle();
            String desc = nativeResponse.getDesc();
            // The text block is added only when both title and desc are non-empty; otherwise the
            // view holds just the player and the logo.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
                return frameLayout;
            }
            LinearLayout linearLayout = new LinearLayout(this.mContext);
            // desc sits below title.
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(this.mContext);
                titleView.setText(title);
                // The text scales with the user's font size.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                titleView.setTextColor(Color.parseColor("#FFFFFF"));
                linearLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(desc)) {
                TextView descView = new TextView(this.mContext);
                descView.setText(desc);
                // The description is one sp smaller than the title, 9 against 10.
                descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
                descView.setTextColor(Color.parseColor("#FFFFFF"));
                linearLayout.addView(descView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
            // The logo covers 40 to 96 px above the bottom (40 px margin plus 56 px height), so a
            // 120 px bottom margin leaves a 24 px gap below the text.
            textParams.setMargins(40, 0, 0, 120);
            frameLayout.addView(linearLayout, textParams);
            return frameLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void sendLossNotice(AMPSBidResult result) {
        NativeResponse first;
        try {
            List<NativeResponse> list = this.mNativeResponseList;
            if (list != null && result != null) {
                if (list.size() > 0) {
                    first = this.mNativeResponseList.get(0);
                } else {
                    first = null;
                }
                if (first != null) {
                    first.biddingFail(BDInitMediation.getInstance().getWinInfo(result), new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean success, String message, HashMap<String, Object> hashMap) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendWinNotice(AMPSBidResult result) {
        NativeResponse first;
        try {
            List<NativeResponse> list = this.mNativeResponseList;
            if (list != null && result != null) {
                if (list.size() > 0) {
                    first = this.mNativeResponseList.get(0);
                } else {
                    first = null;
                }
                if (first != null) {
                    first.biddingSuccess(BDInitMediation.getInstance().getSecondInfo(result), new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean success, String message, HashMap<String, Object> hashMap) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May be called before or after renderView, since callbacks read the field when each event
     * fires.
     */
    public void setAMPSDrawAdExpressListener(AMPSDrawAdExpressListener listener) {
        this.mAMPSDrawAdExpressListener = listener;
    }

    public void setAMPSDrawAdVideoListener(AMPSDrawAdVideoListener listener) {
        this.mAMPSDrawAdVideoListener = listener;
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel model, AMPSAdBiddingListener listener) {
        super.startBid(context, model, listener);
        initSDK();
    }

    /**
     * Starts the Baidu mediation with no callback, then starts the load straight away without
     * waiting on one.
     */
    private void initSDK() {
        BDInitMediation.getInstance().initSDK(this.mInitAdapterConfig, null);
        loadDrawAd();
    }
}
