/*
 * Adapts a third-party native feed ad SDK to the unified AMPS native ad interface. Both
 * loadNetworkAd and startBid run initSDK with the stored adapter config. loadAd requests feed ads
 * for mSpaceId, keeps the returned list in mNativeAds and hands it to convertAdapterResponse. It
 * then reports either a bidding price taken from the first ad or a plain load. Each SDK ad is
 * wrapped in a YKTransformEntry, which maps its text, images, download-app info and interaction
 * type onto the unified item, plays its video in a muted looping VideoView, and forwards click and
 * exposure callbacks. mNativeAds is the shared state: isValid, the win and loss notices, the
 * bidding shortcut and destroy all read or clear it.
 */
package xyz.calretra.amps.adapter.yk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.api.IImageInfo;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.INativeInteractionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.yk.inter.YKBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class YKUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<INativeAd> implements YKBaseAdapter {
    /**
     * Ads from the latest successful load. It stays null until onAdLoaded receives a non-empty
     * list. The win and loss notices only ever use its first element.
     */
    private List<INativeAd> mNativeAds;
    /**
     * The unified item carries the fixed mAdEcpm for a non-bidding load. When bidding, it carries
     * the ad's own SDK price cast to int, so each entry reports its own price rather than the one
     * bid with.
     */
    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(INativeAd response) {
        int finalPrice = mAdEcpm;
        if(isBidding){
            finalPrice = (int)response.getPrice();
        }

        return new YKTransformEntry(mContext,finalPrice,response,this);
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener listener) {
        // The super call runs first, because the bidding check and initSDK below both read
        // isBidding and mInitAdapterConfig.
        super.loadNetworkAd(context, adapterModel, listener);
        try {
            // If a bidding round has already filled mNativeAds through startBid and loadAd, the
            // stored ads are reported as loaded without a second SDK request. After destroy the
            // list is empty, so this shortcut no longer applies.
            if(isBidding && mNativeAds != null && !mNativeAds.isEmpty()){
                onAdLoad();
                return;
            }
            initSDK(mInitAdapterConfig);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            // Clearing the list afterwards makes isValid return false and disables the bidding
            // shortcut in loadNetworkAd.
            super.destroy();
            if(mNativeAds != null){
                mNativeAds.clear();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.31041.0";
    }

    @Override
    public boolean isValid() {
        // Valid means at least one ad was stored. The ads themselves are not checked.
        try {
            return mNativeAds != null && !mNativeAds.isEmpty();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "YOUKUSDK start loadUnifiedNativeAd spaceId:" + mSpaceId);
        // The request carries only the slot id, and the result arrives asynchronously on the
        // listener below.
        FanTiAdSdk.getAdManager().createAdLoader(mContext).loadFeedAd(
                new AdSlot.Builder()
                        .slotId(mSpaceId)
                        .build(), new IAdLoader.OnNativeAdLoadListener<INativeAd>(){
                    @Override
                    public void onAdLoadErr(int errCode, String errMsg) {
                        AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdFailed code:"+ errCode +" , msg:"+errMsg);
                        // The SDK's integer error code is turned into a string to fit the AMPS
                        // failure path.
                        onAdFailed(String.valueOf(errCode),errMsg);
                    }

                    @Override
                    public void onAdLoaded(List<INativeAd> list) {
                        AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onNativeAdLoaded");
                        // A null or empty list is reported as a failure with the channel's
                        // ad-is-null code rather than as a load.
                        if(list != null && !list.isEmpty()){
                            mNativeAds = list;
                            // The ads are converted into unified items before success or a bid
                            // price is reported.
                            convertAdapterResponse(mNativeAds);

                            // The reported bid defaults to 0 and keeps that value if the first ad
                            // is null or getPrice throws. For example, a null first element leads
                            // to onC2SBiddingSuccess(0).
                            int highPrice = 0;
                            try {
                                if(!mNativeAds.isEmpty()){
                                    INativeAd firstAd = mNativeAds.get(0);
                                    if(firstAd != null){
                                        highPrice = (int)firstAd.getPrice();
                                    }
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                            // In bidding mode the price of the first ad is the bid. In a
                            // non-bidding load highPrice is computed but not used.
                            if(isBidding){
                                onC2SBiddingSuccess(highPrice);
                            }else{
                                onAdLoad();
                            }
                        }else{
                            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    public void sendLossNotice(AMPSBidResult bidderLossResult) {
        // Only the first stored ad receives the loss notice. With no stored ads nothing is sent.
        if(mNativeAds != null && mNativeAds.size() > 0){
            sendLossNoticeDefault(bidderLossResult,mNativeAds.get(0));
        }
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidderWinResult) {
        // As with the loss notice, only the first stored ad is notified.
        if(mNativeAds != null && mNativeAds.size() > 0){
            sendWinNoticeDefault(bidderWinResult, mNativeAds.get(0));
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        // A bidding round starts the same SDK setup as a normal load. The ads it stores let a
        // later loadNetworkAd report them directly.
        super.startBid(context, adapterModel, biddingListener);
        initSDK(mInitAdapterConfig);
    }


    /**
     * Wraps one SDK native ad as a unified item and also as its own app-detail source. Each getter
     * returns null, 0 or a fallback when the ad or its sub-info is missing.
     */
    public static class YKTransformEntry extends AMPSBaseTransformEntry {
        private INativeAd mNativeAd;
        /**
         * Created only when bindAdToMediaView finds a non-empty video URL. While it is null,
         * pause, resume and the playback stop in destroy do nothing.
         */
        private VideoView videoView;
        private YKTransformEntry(Context context, int price, INativeAd nativeAd, AMPSUnifiedNativeAdapter nativeAdapter) {
            super(context,price,null,nativeAdapter);
            this.mNativeAd = nativeAd;
        }


        /**
         * The media stub gets a full-size VideoView only when the ad has a non-empty video URL.
         * Otherwise the stub is left untouched. Each call builds a new view and replaces the
         * field.
         */
        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewStub, AMPSUnifiedVideoListener videoListener)
        {
            try {
                if(mNativeAd != null && mNativeAd.getVideoInfo() != null){
                    String url = mNativeAd.getVideoInfo().getUrl();
                    if(!TextUtils.isEmpty(url)){
                        videoView = new VideoView(activity);
                        Uri uri = Uri.parse(url);
                        videoView.setVideoURI(uri);
                        videoView.setOnPreparedListener(mp -> {
                            // Both volume channels are set to zero, so playback starts muted
                            // before onVideoStart is reported.
                            mp.setVolume(0, 0);
                            if (videoListener != null) {
                                videoListener.onVideoStart();
                            }
                        });
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (videoListener != null) {
                                    // onVideoCompleted fires once for every loop pass, not only
                                    // for the first.
                                    videoListener.onVideoCompleted();
                                }
                                // restart playback so the video loops
                                mp.start();
                            }
                        });
                        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                if (videoListener != null) {
                                    AMPSUnifiedNativeAdError adError = new AMPSUnifiedNativeAdError(what, String.valueOf(extra));
                                    videoListener.onVideoError(adError);
                                }
                                // Returning true marks the error as handled, so MediaPlayer does
                                // not go on to call the completion listener for this failure.
                                return true;
                            }
                        });
                        // VideoView accepts start before it is prepared or attached and begins
                        // playing once preparation finishes, which also triggers the prepared
                        // listener above.
                        videoView.start();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mediaViewStub.addView(videoView, layoutParams);
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

        }

        @Override
        public void bindAdToRootContainer(final Activity activity, final AMPSUnifiedRootContainer rootContainer, final List<View> clickViewList, List<View> creativeViewList)
        {
            try {
                if(mNativeAd != null){
                    // The whole root container is registered as the rendered ad view for exposure
                    // and click tracking.
                    // A null creative list is replaced with an empty one before registration. The
                    // click list is passed on unchanged and may be null.
                    if (creativeViewList == null) {
                        creativeViewList = new ArrayList<>();
                    }
                    // Both callbacks notify the adapter first and the app-facing event listener
                    // second, and each is skipped when null.
                    mNativeAd.registerViewForInteraction(rootContainer, clickViewList, creativeViewList, new INativeInteractionListener() {
                        @Override
                        public void onAdClicked(View view, INativeAd nativeAd)
                        {
                            AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdClicked");
                            if (mAdapter != null) {
                                mAdapter.onAdClicked(YKTransformEntry.this);
                            }
                            if (mAdEventListener != null) {
                                mAdEventListener.onADClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, INativeAd nativeAd)
                        {
                            AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdShow");
                            if (mAdapter != null) {
                                mAdapter.onAdShow(YKTransformEntry.this);
                            }
                            if (mAdEventListener != null) {
                                mAdEventListener.onADExposed();
                            }
                        }
                    });
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }

        }

        /**
         * Playback is stopped first. The SDK ad's destroy and the base destroy run only when an ad
         * is present.
         */
        @Override
        public void destroy() {
            try {
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                    super.destroy();
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }

        /**
         * The label is chosen by the SDK interaction type. Types 2 and 3 share one label, type 4
         * has its own, and any other type or a missing ad gets the default label.
         */
        @Override
        public String getActionButtonText() {
            if(mNativeAd == null){
                return "了解更多";
            }
            int type = mNativeAd.getInteractionType();
            switch (type){
                case 2:
                case 3:
                    return "查看详情";
                case 4:
                    return "立即下载";
                default:
                    return "了解更多";
            }
        }

        /**
         * The SDK image mode maps to a pattern. Modes 2 and 3 give text-image, 4 gives three
         * images and 5 gives video. Any other mode, or a missing ad, gives unknown.
         */
        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if (mNativeAd == null) {
                return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }

            int imageMode = mNativeAd.getImageMode();
            switch (imageMode) {
                case 2:
                case 3:
                    return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
                case 4:
                    return AMPSUnifiedPattern.AD_PATTERN_3_IMAGES;
                case 5:
                    return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
                default:
                    return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }
        }

        /**
         * Builds a new text badge on every call: white 10sp centred text on a semi-transparent
         * black background. It returns null without a context or if building fails.
         */
        @Override
        public View getAdSourceLogo() {

            try {
                if (mContext == null) {
                    return null;
                }
                TextView textView = new TextView(mContext);
                textView.setText("优酷");
                // setPadding takes raw pixels, so the badge padding does not scale with screen
                // density.
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setPadding(5,4,5,4);
                textView.setBackgroundColor(Color.parseColor("#33000000"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                textView.setGravity(Gravity.CENTER);
                return textView;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return  null;
        }

        /**
         * When the ad has no download-app info, the description falls back to getDesc, which is
         * the ad subtitle.
         */
        @Override
        public String getAppDescription() {

            if(mNativeAd != null && mNativeAd.getDownloadAppInfo() != null){
                return mNativeAd.getDownloadAppInfo().getAppIntroduction();
            }
            return getDesc();
        }

        /**
         * The entry returns itself, so the app-detail getters below serve as the detail object.
         */
        @Override
        public AMPSAppDetail getAppDetail() {
            return this;
        }

        @Override
        public String getAppDeveloper() {

            if(mNativeAd != null && mNativeAd.getDownloadAppInfo() != null){
                return mNativeAd.getDownloadAppInfo().getAppDeveloperName();
            }
            return null;
        }

        @Override
        public String getAppIconUrl() {

            if(mNativeAd != null && mNativeAd.getDownloadAppInfo() != null){
                return mNativeAd.getDownloadAppInfo().getAppIconUrl();
            }
            return null;
        }

        /**
         * When there is no download-app info, the app name falls back to the ad title.
         */
        @Override
        public String getAppName() {
            if(mNativeAd != null && mNativeAd.getDownloadAppInfo() != null){
                return mNativeAd.getDownloadAppInfo().getAppName();
            }
            return getTitle();
        }

        @Override
        public String getAppPermissionInfo() {
            if(mNativeAd != null && mNativeAd.getDownloadAppInfo() != null){
                return mNativeAd.getDownloadAppInfo().getAppPermissionInfo();
            }
            return null;
        }

        @Override
        public String getAppPrivacyPolicy() {
            if(mNativeAd != null && mNativeAd.getDownloadAppInfo() != null){
                return mNativeAd.getDownloadAppInfo().getAppPrivacyUrl();
            }
            return null;
        }

        /**
         * Always an empty string, because no score is read from the SDK ad.
         */
        @Override
        public String getAppScore() {
            return "";
        }

        /**
         * Always an empty string, because no size is read from the SDK ad.
         */
        @Override
        public String getAppSize() {
            return "";
        }

        @Override
        public String getAppVersion() {
            if(mNativeAd != null && mNativeAd.getDownloadAppInfo() != null){
                return mNativeAd.getDownloadAppInfo().getAppVersion();
            }
            return null;
        }

        @Override
        public String getDesc() {
            try {
                if (mNativeAd == null) {
                    return null;
                }
                return mNativeAd.getSubtitle();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }

        /**
         * Returns the SDK's extra-info map itself, or null without an ad.
         */
        @Override
        public Map<String, Object> getExtras() {
            if(mNativeAd != null){
                return mNativeAd.getExtraInfo();
            }
            return null;
        }

        /**
         * The icon is taken from the download-app info, so ads without that info return null.
         */
        @Override
        public String getIconUrl() {
            if(mNativeAd != null && mNativeAd.getDownloadAppInfo() != null){
                return mNativeAd.getDownloadAppInfo().getAppIconUrl();
            }
            return null;
        }

        @Override
        public int getImageHeight() {
            if (mNativeAd == null) {
                return 0;
            }

            try {
                // Like getImageWidth, falls back to the first entry of the image list.
                IImageInfo imageInfo = mNativeAd.getImageInfo();
                List<IImageInfo> images = mNativeAd.getImageList();
                if (imageInfo == null && images != null && !images.isEmpty()) {
                    imageInfo = images.get(0);
                }
                if (imageInfo != null) {
                    return imageInfo.getHeight();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        /**
         * The single image info is preferred. When it is absent, the first entry of the image list
         * is used, and 0 is returned when neither exists.
         */
        @Override
        public int getImageWidth() {
            if (mNativeAd == null) {
                return 0;
            }

            try {
                IImageInfo imageInfo = mNativeAd.getImageInfo();
                if (imageInfo == null) {
                    List<IImageInfo> images = mNativeAd.getImageList();
                    if(images != null && !images.isEmpty()){
                        imageInfo = images.get(0);
                    }else {
                        return 0;
                    }
                }
                // imageInfo is non-null here, because a null value with no list entries has
                // already returned 0.
                return imageInfo.getWidth();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        /**
         * Null entries are skipped. A null or empty SDK list gives null, while a list holding only
         * null entries gives an empty list.
         */
        @Override
        public List<String> getImagesUrl() {
            try {
                if (mNativeAd == null) {
                    return null;
                }

                List<IImageInfo> images = mNativeAd.getImageList();
                if(images != null && !images.isEmpty()){
                    ArrayList<String> mainImageUrls = new ArrayList<>();
                    for (IImageInfo item : images) {
                        if (item != null) {
                            mainImageUrls.add(item.getImageUrl());
                        }
                    }
                    return mainImageUrls;
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }

        /**
         * Uses the same precedence as getImageWidth: the single image info first, then the first
         * list entry, then null.
         */
        @Override
        public String getMainImageUrl() {
            if (mNativeAd == null) {
                return null;
            }

            try {
                IImageInfo imageInfo = mNativeAd.getImageInfo();
                if (imageInfo == null) {
                    List<IImageInfo> images = mNativeAd.getImageList();
                    if(images != null && !images.isEmpty()){
                        imageInfo = images.get(0);
                    }else{
                        return null;
                    }
                }
                return imageInfo.getImageUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public String getTitle() {
            try {
                if (mNativeAd == null) {
                    return null;
                }
                return mNativeAd.getTitle();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }

        /**
         * Only checks that an SDK ad is held. The ad's own state is not queried.
         */
        @Override
        public boolean isValid() {
            return mNativeAd != null;
        }

        @Override
        public void pause() {
            if(videoView != null){
                videoView.pause();
            }
        }

        @Override
        public void resume() {
            // VideoView.start after pause continues from the paused position rather than
            // restarting.
            if(videoView != null){
                videoView.start();
            }
        }
    }
}
