/*
 * Renders one native ad inside an InsightAdView and handles its clicks, playback and lifecycle.
 * Subclasses supply the views through the create* hooks. initViews builds them, and renderContent
 * then loads either a video with its cover or a single image; whichever load succeeds first
 * reports render success once. Player states arrive through dispatchPlayerState and are mapped to
 * video hooks, and window focus starts or pauses playback for video ads. Touches on a registered
 * view are sorted into taps or swipes and routed to handleClickRelease, while attach and detach of
 * the ad view add and remove the focus and activity-lifecycle listeners that destroy also removes.
 */
package com.ixvovo.openadsdk.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.common.AdClickUtils;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.entity.insight.AdDspDisplayInfo;
import com.ixvovo.openadsdk.entity.insight.AdInteractInfo;
import com.ixvovo.openadsdk.exposure.ExposureTracker;
import com.ixvovo.openadsdk.image.util.ImageConfig;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.video.PlayerManager;
import com.ixvovo.openadsdk.video.core.PlayerConfig;
import com.ixvovo.openadsdk.video.core.PlayerSession;
import com.ixvovo.openadsdk.video.core.PlayerState;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;
import com.ixvovo.openadsdk.proxy.InsightProxy;
import com.ixvovo.openadsdk.shake.ShakeInfo;
import com.ixvovo.openadsdk.shake.ShakeManager;
import com.ixvovo.openadsdk.shake.view.ShakeView;
import com.ixvovo.openadsdk.report.AdEventReporter;
import com.ixvovo.openadsdk.track.RenderTimeReporter;
import com.ixvovo.openadsdk.track.etp.EtpHandler;
import com.ixvovo.openadsdk.track.interaction.ActivityLifecycleAdapter;
import com.ixvovo.openadsdk.track.interaction.AdConfigHelper;
import com.ixvovo.openadsdk.track.interaction.DeepLinkManager;
import com.ixvovo.openadsdk.track.interaction.type.ClickType;
import com.ixvovo.openadsdk.util.AdUtils;
import com.ixvovo.openadsdk.util.EtpSupportChecker;
import com.ixvovo.openadsdk.view.InsightAdView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Subclasses provide the concrete views and a template type; the base holds the render, click and
 * playback state that its callbacks share.
 */
public abstract class BaseAdTemplate {
    /**
     * Static yet reassigned in every constructor, so it holds the simple class name of the most
     * recently built template and is shared by all instances.
     */
    public static String TAG = "BaseTemplate";

    protected Context context;

    protected ITemplateInteractionListener interactionListener;

    protected InsightAdView adView;

    protected INativeAd nativeAd;

    protected ImageView logoView;

    protected TextView labelView;

    protected InsightPlayerView playerView;

    protected ImageView imageView;

    protected ImageView muteButton;

    protected AdSlot adSlot;

    /**
     * Starts true only for ETP ads, flips on each mute-button click, and is applied to the player
     * as volume 0 when true and 1 when false.
     */
    protected boolean muted;

    /**
     * Starts at -1 so that the first progress update, even one inside second 0, is reported.
     */
    private int lastProgressSecond = -1;

    private EtpHandler etpHandler;

    /**
     * Read by onAdClicked: when true an extra "t_click" report is sent, and the flag is also
     * passed to shouldSkipClickCallback.
     */
    protected boolean clickTracked = false;

    /**
     * Cleared by playVideo before each new source and set when the player reports COVERED.
     */
    protected boolean coverReady = false;

    protected boolean videoCompleted = false;

    /**
     * Cleared by playVideo and set when the player reports PREPARED.
     */
    protected boolean prepared = false;

    // 焦点状态：-1=未知, 0=失焦, 1=得焦
    protected int focusState = -1;

    /**
     * Raw screen coordinates of the last press and release, filled in by onTouchEvent and sent
     * with reportTouchClick; cleared whenever handleClickRelease runs with follow false.
     */
    protected final TouchRecord touchRecord = new TouchRecord();

    /**
     * Guards onRenderSuccess, which cover-ready, video-prepared and image-load paths can all
     * reach, so the success report and callback happen once per template.
     */
    protected boolean renderReported = false;

    /**
     * onAdClicked forwards the click to the listener only while this is true, then sets it back to
     * true.
     */
    protected boolean clickEnabled = true;

    /**
     * Stamped at the start of initViews; onRenderSuccess reports the milliseconds elapsed since
     * then.
     */
    private long renderStartTime = 0;

    /**
     * Factory hooks called from initViews; a null player view or image view makes hasVideo or
     * hasImage return false, so that material is treated as absent.
     */
    public abstract ImageView createMuteButton();

    public abstract ImageView createLogoView();

    public abstract TextView createLabelView();

    public abstract InsightPlayerView createPlayerView();

    public abstract ImageView createImageView();

    /**
     * Called after the label and logo are bound and before renderContent loads any material.
     */
    public abstract void bindExtraViews();

    public abstract int getTemplateType();


    /**
     * Reached for the STARTED player state; the ETP handler exists only once attachToContainer has
     * created it for a supported ad.
     */
    public void onVideoStarted() {
        Logger.info(TAG, "视频起播");
        // 通知 ETP 视频开始播放
        if (etpHandler != null) {
            etpHandler.onVideoStarted();
        }
    }

    /**
     * Reached for every COMPLETED state, so a looping video reports completion on each pass;
     * nativeAd is cast to NativeAdData here without a type check.
     */
    public void onVideoComplete() {
        Logger.info(TAG, "视频完播");
        // 上报视频完播
        AdEventReporter.getInstance().reportVideoComplete(
                (NativeAdData) nativeAd
        );
        // 通知 ETP 视频播放完毕
        if (etpHandler != null) {
            etpHandler.onVideoComplete();
        }
    }

    public void onVideoStopped() {
        Logger.info(TAG, "视频停止");
    }

    public void onVideoPaused() {
        Logger.info(TAG, "视频暂停");
    }

    public void onVideoError() {
        Logger.error(TAG, "视频出错");
    }

    /**
     * Views are not created here but later in initViews; the constructor only stores its inputs
     * and sets the mute default.
     */
    public BaseAdTemplate(Context context,
                          InsightAdView insightAdView,
                          AdSlot adSlot,
                          INativeAd nativeAd) {
        TAG = this.getClass().getSimpleName();

        this.context = context;
        this.adView = insightAdView;
        this.nativeAd = nativeAd;
        this.adSlot = adSlot;
        //ETP物料默认静音
        this.muted = AdUtils.isEtpAd(nativeAd);
        // Registers a callback object on the ad view so the view can call back into this template.
        this.adView.setInsightAdViewLayoutListener(new TemplateViewCallbacks(this));
    }

    /**
     * Autoplay follows shouldHandleClick, which is true in the base, so a subclass that returns
     * false gets a config without autoplay.
     */
    public PlayerConfig buildPlayerConfig() {
        PlayerConfig config = PlayerManager.getInstance().createConfig();

        config.setAutoPlay(shouldHandleClick());

        return config;
    }

    public boolean shouldHandleClick() {
        return true;
    }

    /**
     * The registered view is captured and passed as the ad container to handleClickRelease, while
     * the event's own view supplies the context for the touch slop.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setTouchListener(View view) {
        if (view != null) {
            view.setOnTouchListener(
                    (v, event) -> onTouchEvent(view, v, event)
            );
        }
    }

    public void clearTouchListener(View view) {
        if (view != null) {
            view.setOnTouchListener(null);
        }
    }

    /**
     * follow is true when the call comes from a real tap and keeps the recorded coordinates for
     * reporting. For ETP ads only the deeplink listener is registered here, so onAdClicked runs
     * later from onDeepLinkJumped or onDeepLinkCanceled; other ads click right away. In both cases
     * playback is paused, the subclass hook runs and exposure is reported.
     */
    public void handleClickRelease(View view, boolean follow) {
        boolean etpAd = AdUtils.isEtpAd((NativeAdData) nativeAd);
        if (!follow){
            touchRecord.reset();
        }
        if (etpAd) {
            // ETP 广告等待 deeplink 结果后再处理点击
            DeepLinkManager.getInstance().registerListener(deepLinkListener);
        } else {
            // 非 ETP 广告直接处理点击事件
            onAdClicked();
        }
        // 暂停播放并通知子类进行自定义处理
        pausePlayer();
        onRenderViewReady(view);
        reportExposure();
    }

    /**
     * Hook with an empty body; the view is null when the call comes from setClickEnabled.
     */
    public void onRenderViewReady(View view) {

    }


    /**
     * 设置交互监听器
     */
    public void setInteractionListener(ITemplateInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * 触发渲染失败回调
     *
     * @param error 错误信息
     */
    public void notifyRenderFailed(AdError error) {
        // The render failure is reported only for NativeAdData ads, while the listener is notified
        // for any ad type.
        Logger.error(TAG, "onAdRenderFail ... " + interactionListener);
        // 上报广告渲染失败
        if (nativeAd instanceof NativeAdData) {
            AdEventReporter.getInstance().reportRenderFailed((NativeAdData) nativeAd);
        }
        if (interactionListener != null) {
            interactionListener.onAdRenderFail(error);
        }
    }

    /**
     * Codes used by this class: 20001 for a missing container, 20002 for a failed image, 20003 for
     * a video error and 20005 when there is no material.
     */
    public void onRenderFailed(int code, String msg) {
        Logger.error(TAG, "onAdRenderFail: code = " + code + ", msg = " + msg);
        notifyRenderFailed(new AdError(code, msg));
    }

    /**
     * The session argument is dropped; only the state is dispatched.
     */
    private void onPlayerStateChanged(PlayerSession session, PlayerState state) {
        onPlayerState(state);
    }

    /**
     * States not listed, including the default branch, are only logged.
     */
    public void onPlayerState(PlayerState state) {
        Logger.info(TAG, "onStateChange state = " + state.name());

        switch (state) {
            case PREPARED:
                onVideoPrepared();
                break;
            // 视频封面准备完成
            case COVERED:
                onCoverReady();
                break;
            case STARTED:
                onVideoStarted();
                break;
            case PAUSED:
                onVideoPaused();
                break;
            case STOPPED:
                onVideoStopped();
                break;
            case COMPLETED:
                onVideoComplete();
                break;
            case ERROR:
                // An ERROR runs the subclass hook and also fails the render with code 20003, even
                // if render success was already reported.
                onVideoError();
                onRenderFailed(
                        20003,
                        "视频素材播放出错"
                );
                break;
            default:
                break;
        }
    }

    /**
     * Marks the video as prepared and reports render success, which does nothing if the cover
     * already reported it. It then posts helper task 0 to the main thread after 50 ms.
     */
    public void onVideoPrepared() {
        Logger.info(TAG, "视频准备完成");
        prepared = true;
        onRenderSuccess();
        // 上报视频准备完成
        AdEventReporter.getInstance().reportVideoPrepared((NativeAdData) nativeAd);
        mainHandler.postDelayed(new IndexedRunnable(this, 0), 50L);
    }

    /**
     * A ready cover counts as a successful render, so a video ad can report success before the
     * video itself is prepared.
     */
    private void onCoverReady() {
        Logger.info(TAG, "视频封面准备完成");
        coverReady = true;
        onRenderSuccess();
    }

    /**
     * 非视频素材渲染失败处理
     */
    public void onImageRenderFailed() {
        // A failed image counts as a render failure only when there is no video; a failed cover on
        // a video ad leaves the video to decide the outcome.
        if (!hasVideo()) {
            onRenderFailed(
                    20002,
                    "图片素材渲染失败"
            );
        }
    }


    /**
     * Closing runs before teardown so that the ETP handler and the listener still receive onClose
     * before they are released.
     */
    public void close() {
        onAdClosed();
        destroy();
    }

    /**
     * Tears down the ETP handler, the focus, attach and lifecycle listeners, shake listening for
     * shake ads, and finally stops and releases the player.
     */
    public void destroy() {
        Logger.info(TAG, "destroy ...");
        if (etpHandler != null) {
            etpHandler.release();
            etpHandler = null;
        }

        if (adView != null) {
            adView.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
            adView.removeOnAttachStateChangeListener(attachStateListener);
            unregisterLifecycle();
        }
        if (AdUtils.isShakeAd(nativeAd)) {
            ShakeManager.getInstance().stopListening();
        }

        releasePlayerResources();
    }

    /**
     * 在主线程中将广告视图添加到父容器
     *
     * @param parentView 父容器
     */
    public void renderIntoGroup(ViewGroup parentView) {
        runOnMainThread(new TemplateUiTask(2, this, parentView));
    }

    /**
     * Besides storing the flag, this runs handleClickRelease with no view and a cleared touch
     * record, so the click or deeplink path, the pause and the exposure report all run as well.
     */
    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
        handleClickRelease(null, false);
    }

    /**
     * A null container or ad view fails the render with 20001 and nothing is added.
     */
    private void attachToContainer(ViewGroup parentView) {
        if (parentView == null || adView == null) {
            onRenderFailed(20001, "传入的父容器为空");
            return;
        }
        // 避免重复 addView，先移除旧父
        ViewGroup oldParent = (ViewGroup) adView.getParent();
        if (oldParent != null) {
            oldParent.removeView(adView);
        }
        parentView.addView(adView);

        // The ETP handler is created lazily here, so it exists only after the first successful
        // attach.
        ensureEtpHandler();
        if (etpHandler != null) {
            etpHandler.attachView(adView);
        }
    }

    /**
     * Creates the handler at most once, and only for NativeAdData ads that pass the support check.
     * hasVideo is read at creation time, so the answer depends on the player view already
     * existing.
     */
    private void ensureEtpHandler() {
        if (etpHandler != null) {
            return;
        }
        if (!(nativeAd instanceof NativeAdData)) {
            Logger.warn(TAG, "ensureEtpHandlerInitialized: NativeAd is not UnifyAdInfo");
            return;
        }
        NativeAdData ad = (NativeAdData) nativeAd;
        if (!EtpSupportChecker.isEtpSupported(ad)) {
            Logger.info(TAG, "ensureEtpHandlerInitialized: ETP not supported for this ad");
            return;
        }

        etpHandler = new EtpHandler(
                ad,
                hasVideo()
        );
        Logger.info(TAG, "ensureEtpHandlerInitialized: ETP handler created");
    }

    /**
     * 更新静音按钮状态
     */
    private void updateMuteButton() {
        // The button is shown only for video ads, and its icon reflects the current muted value.
        if (muteButton == null) {
            return;
        }
        muteButton.setVisibility(hasVideo() ? View.VISIBLE : View.GONE);
        muteButton.setImageResource(
                muted ? R.drawable.fanti_player_sound_off
                        : R.drawable.fanti_player_sound_on
        );
        muteButton.setBackgroundResource(R.drawable.fanti_ad_player_mute_bg);
    }

    public void onLayoutChanged(int left, int top, int right, int bottom) {

    }

    /**
     * On failure the image view is set to INVISIBLE, so it keeps its layout space, and
     * onImageRenderFailed decides whether the render fails. On success the bitmap is shown and
     * render success is reported.
     */
    public void loadCoverImage(String imageUrl) {
        loadImage(imageUrl, new RenderCallback() {
            @Override
            public void onImageLoaded(boolean success, Bitmap bitmap, String message) {
                if (!success || bitmap == null || bitmap.isRecycled()) {
                    imageView.setVisibility(View.INVISIBLE);
                    onImageRenderFailed();
                    return;
                }
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                Logger.info(TAG, "initImageView onAdRenderSuccess imageUrl = " + imageUrl);
                onRenderSuccess();
            }
        });
    }

    /**
     * The callback is wrapped in ImageLoadCallback, which moves its invocation onto the main
     * thread before the view code above runs.
     */
    public void loadImage(String imageUrl, RenderCallback callback) {

        ImageConfig config = new ImageConfig.Builder(context)
                .url(imageUrl)
                .build();
        InsightProxy.getInstance().getImageLoader().load(config, new ImageLoadCallback(this, callback));
    }

    /**
     * A failed logo load changes nothing, leaving the logo hidden and the label as bindAdInfo set
     * it; a successful load also resets the label text to "广告".
     */
    private void loadLogoImage(String url) {
        loadImage(url, new RenderCallback() {
            @Override
            public void onImageLoaded(boolean success, Bitmap bitmap, String message) {
                if (success && bitmap != null) {
                    labelView.setText("广告");
                    logoView.setImageBitmap(bitmap);
                    logoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public abstract static class RenderCallback {
        public abstract void onImageLoaded(boolean success, Bitmap bitmap, String msg);
    }

    /**
     * Holds the template weakly so that a callback registered on the Application does not keep the
     * template alive; events that arrive after the template is collected are dropped.
     */
    public static class ActivityLifecycleListener extends ActivityLifecycleAdapter {

        private final WeakReference<BaseAdTemplate> templateRef;

        public ActivityLifecycleListener(BaseAdTemplate template) {
            templateRef = new WeakReference<>(template);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            BaseAdTemplate template = templateRef.get();
            if (template != null) {
                template.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            BaseAdTemplate template = templateRef.get();
            if (template != null) {
                template.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            BaseAdTemplate template = templateRef.get();
            if (template != null) {
                template.onActivityStopped(activity);
            }
        }
    }

    /**
     * Registers only when the SDK's global context is an Application; otherwise nothing is
     * registered.
     */
    private void registerLifecycle() {
        if (FanTiAdSdk.getContext() instanceof Application) {
            Application app = (Application) FanTiAdSdk.getContext();
            app.registerActivityLifecycleCallbacks(lifecycleListener);
        }
    }

    private void unregisterLifecycle() {
        if (FanTiAdSdk.getContext() instanceof Application) {
            Application app = (Application) FanTiAdSdk.getContext();
            app.unregisterActivityLifecycleCallbacks(lifecycleListener);
        }
    }

    public void onActivityPaused(Activity activity) {
        Logger.info(TAG, "onActivityPaused:" + activity);
    }

    public void onActivityStopped(Activity activity) {
        Logger.info(TAG, "onActivityStopped:" + activity);
    }

    public void onActivityResumed(Activity activity) {
        Logger.info(TAG, "onActivityResumed:" + activity);
    }

    /**
     * OnWindowFocusChangeListener requires API 18, which is why the NewApi lint check is
     * suppressed here.
     */
    @SuppressLint("NewApi")
    private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener =
            hasFocus -> onFocusStateChanged(hasFocus);

    private final Application.ActivityLifecycleCallbacks lifecycleListener = new ActivityLifecycleListener(this);

    /**
     * Registered by addAttachListener in initViews, so focus and lifecycle listening exist only
     * while the ad view is attached to a window.
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            Logger.info(TAG, "onViewAttachedToWindow ... " + this);
            registerLifecycle();
            adView.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
            onAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            Logger.info(TAG, "onViewDetachedFromWindow ... " + this);
            adView.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
            unregisterLifecycle();
            onDetachedFromWindow();
        }
    };

    public void onAttachedToWindow() {

    }

    public void onDetachedFromWindow() {

    }

    /**
     * 焦点状态去重后再分发
     */
    private void onFocusStateChanged(boolean hasFocus) {
        int state = hasFocus ? 1 : 0;
        if (focusState != -1 && focusState == state) {
            return;
        }
        focusState = state;
        Logger.info(TAG, "onWindowFocusChanged:" + hasFocus);
        onWindowFocusChanged(hasFocus);
    }

    /**
     * Only video ads react, by starting playback when focus is gained and pausing it when focus is
     * lost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.info(TAG, "onWindowFocusChanged:" + hasFocus);
        if (!hasVideo()) {
            return;
        }

        if (hasFocus) {
            startPlayer();
        } else {
            pausePlayer();
        }
    }

    /**
     * 注册 deeplink 监听并上报广告曝光
     */
    public void reportExposure() {
        if (nativeAd != null && nativeAd instanceof NativeAdData) {
            NativeAdData ad = (NativeAdData) nativeAd;
            DeepLinkManager.getInstance().register(ad);
            ExposureTracker.track(ad);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        Logger.info(TAG, "playPause");
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlayer() {
        if (playerView != null) {
            playerView.resume();
        }
    }

    public void releasePlayer() {
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * 开始播放（未在播放时）
     */
    public void startPlayer() {
        Logger.info(TAG, "playStart");
        if (playerView != null) {
            if (!playerView.isPlaying()) {
                playerView.start();
            }
        }
    }

    public void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
        }
    }

    /**
     * 释放播放器资源
     */
    public void releasePlayerResources() {
        stopPlayer();
        releasePlayer();
    }

    public void onAdExposed() {
        //保留，不删除
    }

    /**
     * Posts helper task 1 to the main thread, or runs it directly when already on the main thread.
     */
    public void postRenderTask() {
        runOnMainThread(new IndexedRunnable(this, 1));
    }

    /**
     * On the main thread the command runs synchronously, so its effects are visible as soon as
     * this returns; from any other thread it is queued to the main looper.
     */
    public final void runOnMainThread(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            mainHandler.post(command);
        }

    }

    protected final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Only shake ads do anything here: the shake parameters are set, listening starts with the
     * callback adapter, and then onAdExposed runs.
     */
    public void exposeAd() {
        if (AdUtils.isShakeAd(nativeAd)) {
            ShakeManager.getInstance().setShakeInfo(AdUtils.buildShakeInfo(nativeAd));
            ShakeManager.getInstance().startListening(context, new TemplateCallbackAdapter(this, 0));
            onAdExposed();
        }
    }

    public void addAttachListener() {
        adView.addOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * Returns true for press and other actions so the view keeps receiving the gesture, and false
     * on release. Example with a touch slop of 16 px: a press at (100,200) and a release at
     * (110,205) moves 10 and 5 px, both under 16, so the touch counts as a NORMAL click.
     */
    private boolean onTouchEvent(View adContainer, View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的触摸坐标（用于计算滑动距离）
                touchRecord.downX = (int) event.getRawX();
                touchRecord.downY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:

                touchRecord.upX = (int) event.getRawX();
                touchRecord.upY = (int) event.getRawY();
                // 判断是否是点击手势：滑动距离 < 触发误触阈值
                // 避免用户滑动时误触发点击
                if (!AdConfigHelper.shouldSkipClick((NativeAdData) nativeAd, adSlot != null ? adSlot.getSlotId() : "")) {
                    int disX = Math.abs(touchRecord.upX - touchRecord.downX);
                    int disY = Math.abs(touchRecord.upY - touchRecord.downY);
                    int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

                    if (disX < touchSlop && disY < touchSlop) {
                        setClickType(true, (NativeAdData) nativeAd);
                    } else {
                        // 不是点击，是移动/误触
                        return false;
                    }
                } else {
                    setClickType(false, (NativeAdData) nativeAd);
                }

                // 处理按压释放
                handleClickRelease(adContainer, true);
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * The click type is written into the ad's extra map under "fanti_click_type"; a null ad or a
     * null map leaves it unset.
     */
    private void setClickType(boolean normalClick, NativeAdData ad) {
        if (ad == null) {
            return;
        }
        Map<String, Object> ext = ad.getExtraInfo();
        if (ext == null) {
            return;
        }

        // 注入/更新 clicktype 字段
        ext.put("fanti_click_type", (normalClick ? ClickType.NORMAL : ClickType.T_JUMP).getValue());
    }

    /**
     * Deeplink 结果监听器
     */
    protected DeepLinkManager.Listener deepLinkListener = new DeepLinkManager.Listener() {

        @Override
        public void onDeepLinkCanceled() {
            BaseAdTemplate.this.onDeepLinkCanceled();
        }

        @Override
        public void onDeepLinkJumped(boolean jump) {
            BaseAdTemplate.this.onDeepLinkJumped(jump);
        }
    };

    /**
     * Either outcome is reported under its own click label, and onAdClicked then runs in both
     * cases.
     */
    public void onDeepLinkJumped(boolean isUserConfirm) {
        Logger.info(TAG, "onDeepLinkJumped: userConfirmed = " + isUserConfirm);
        // 上报deeplink点击完成
        if (isUserConfirm) {
            AdEventReporter.getInstance().reportClick(
                    (NativeAdData) nativeAd,
                    "click_user_confirm"
            );
        } else {
            AdEventReporter.getInstance().reportClick(
                    (NativeAdData) nativeAd,
                    "click_deeplink_a_jump"
            );
        }
        onAdClicked();
    }

    /**
     * 用户Deeplink取消
     */
    public void onDeepLinkCanceled() {
        Logger.error(TAG, "onDeepLinkCanceled : ");
        // 上报deeplink取消
        AdEventReporter.getInstance().reportClick(
                (NativeAdData) nativeAd,
                "click_user_cancel"
        );

        // deeplink 模式为 1 时仍按广告点击处理
        final int deeplinkMode = AdClickUtils.getDeepLinkMode((NativeAdData) nativeAd);
        if (deeplinkMode == 1) {
            onAdClicked();
        }
    }

    /**
     * 添加摇一摇视图到指定容器
     * <p>
     * 1. 如果存在同ID的旧ShakeView，先移除
     * 2. 根据shake字段判断是否需要摇动功能
     * 3. 创建ShakeView并设置摇动参数和监听器
     * 4. 将ShakeView添加到指定容器
     *
     * @param shakeContainer 摇动视图容器（用于承载ShakeView）
     */
    public void addShakeView(ViewGroup shakeContainer) {
        if (shakeContainer == null) {
            return;
        }

        // nativeAd is cast without a check; a null interact info, or a shake value of "0", removes
        // any old view and adds none.
        AdInteractInfo interactInfo = ((NativeAdData) this.nativeAd).getInteractInfo();
        // 1. 移除旧ShakeView（通过ID判断，避免重复添加多个）
        View oldShakeView = shakeContainer.findViewById(R.id.fanti_ad_native_shake);
        if (oldShakeView != null) {
            shakeContainer.removeView(oldShakeView);
        }

        // 2. 判断是否需要摇动功能（shake字段不为"0"时启用摇动）
        if (interactInfo != null && !"0".equals(interactInfo.getShake())) {

            // 3. 创建新的ShakeView
            ShakeView shakeView = new ShakeView(shakeContainer.getContext());
            shakeView.setId(R.id.fanti_ad_native_shake);

            // 构建摇动参数
            ShakeInfo shakeInfo = new ShakeInfo();
            // 双向摇动配置（twoWayShake字段为"1"时启用）
            shakeInfo.setTwoWay("1".equals(interactInfo.getTwoWayShake()));
            // 摇动灵敏度
            shakeInfo.setSensitivity(AdUtils.parseSensitivity(interactInfo.getSensitivity()));
            // 应用摇动参数到ShakeView
            shakeView.setShakeInfo(shakeInfo);

            // 设置摇动监听器
            shakeView.bindListener(new TemplateCallbackAdapter(this, 1),
                    false);
            // 4. 将ShakeView添加到容器
            shakeContainer.addView(shakeView);
        }
    }

    /**
     * 摇一摇触发时的回调
     */
    private void onShake() {
        if (interactionListener != null) {
            interactionListener.onAdShake();
        }
        setClickEnabled(true);

        // 子类可重写此方法，处理摇动后的特定行为
        onShakeHandled();
    }

    public void onShakeHandled() {
    }

    /**
     * 设置可点击状态，并触发点击处理
     */
    private void enableClickAndRefresh() {
        setClickEnabled(true);
    }

    /**
     * 隐藏模板的ImageView
     */
    private void hideImageView() {
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The media callback fires only when a listener is set, clicks are enabled, the click mode is
     * not 1 and the config does not skip it. The touch report, the "t_click" report and the ETP
     * notification run regardless of that outcome.
     */
    public void onAdClicked() {
        Logger.info(TAG, "onAdClicked ... " + interactionListener);

        int clickMode = AdClickUtils.getClickMode((NativeAdData) nativeAd);
        boolean callbackDisabled = clickMode == 1;
        if (interactionListener != null && clickEnabled && !callbackDisabled
                && !AdConfigHelper.shouldSkipClickCallback((NativeAdData) nativeAd, clickTracked)) {
            Logger.info(TAG, "onAdClicked report to media");
            interactionListener.onAdClicked(adView);
        }

        clickEnabled = true;

        ((NativeAdData) nativeAd).setCloseable(true);
        AdEventReporter.getInstance().reportTouchClick(nativeAd, touchRecord);

        if (clickTracked) {
            AdEventReporter.getInstance().reportClick(
                    (NativeAdData) nativeAd,
                    "t_click"
            );
        }
        if (etpHandler != null) {
            etpHandler.onClick();
        }
    }

    /**
     * 广告关闭
     */
    public void onAdClosed() {
        Logger.info(TAG, "onAdClosed ... " + interactionListener);

        // 通知 ETP 广告关闭
        if (etpHandler != null) {
            etpHandler.onClose();
        }
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        // 上报广告关闭
        AdEventReporter.getInstance().reportClose(nativeAd);
    }

    /**
     * 渲染成功后的统一后处理
     */
    public void onRenderSuccess() {
        // 防重：只在首次渲染成功时回调 onAdRenderSuccess
        if (renderReported) {
            return;
        }
        renderReported = true;
        // 上报广告渲染成功
        if (nativeAd instanceof NativeAdData) {
            AdEventReporter.getInstance().reportRenderSuccess((NativeAdData) nativeAd);
        }
        Logger.info(TAG, "onAdRenderSuccess ... " + interactionListener);
        RenderTimeReporter.getInstance().report(System.currentTimeMillis() - renderStartTime, adSlot, nativeAd);
        if (interactionListener != null) {
            interactionListener.onAdRenderSuccess();
        }
    }

    /**
     * The volume is applied before the icon is updated, and the subclass hook is called last.
     */
    private void onMuteToggled(View v) {
        muted = !muted;
        if (playerView != null) {
            playerView.setVolume(muted ? 0 : 1);
        }
        updateMuteButton();
        onMuteChanged();
    }

    public void onMuteChanged() {
        // 子类可重写
    }

    /**
     * progress is in milliseconds and is reported once per whole second: 1500 and 1999 both fall
     * in second 1 and report once, then 2000 reports second 2. The ETP handler still receives
     * every raw update.
     */
    public void onProgressUpdate(int progress) {
        int currentSecond = progress / 1000;
        if (currentSecond != lastProgressSecond) {
            lastProgressSecond = currentSecond;
            AdEventReporter.getInstance().reportProgress(
                    lastProgressSecond,
                    nativeAd
            );
        }
        if (etpHandler != null) {
            etpHandler.updateProgress(progress);
        }
    }

    /**
     * Requires a player view and a non-empty video URL; nativeAd itself is assumed to be non-null.
     */
    public boolean hasVideo() {
        return playerView != null
                && nativeAd.getVideoInfo() != null
                && !TextUtils.isEmpty(nativeAd.getVideoInfo().getUrl());

    }

    public boolean hasImage() {
        return imageView != null
                && nativeAd.getImageInfo() != null
                && !TextUtils.isEmpty(nativeAd.getImageInfo().getImageUrl());
    }

    /**
     * Video takes priority over image. For video the cover is loaded first (skipped if no URL
     * resolves) and playback starts at once, so either the cover or the video being prepared can
     * report success.
     */
    public void renderContent() {
        if (hasVideo()) {
            String url = resolveCoverUrl();
            if (!TextUtils.isEmpty(url)) {
                loadCoverImage(url);
            }
            playVideo();
        } else if (hasImage()) {
            renderImageContent();
        } else {
            onRenderFailed(
                    20005,
                    "无渲染素材"
            );
        }
    }

    /**
     * 渲染图片
     */
    public void renderImageContent() {
        // Re-checks the image URL, so it fails through onImageRenderFailed even when it is called
        // directly without hasImage.
        if (imageView == null) {
            onImageRenderFailed();
            return;
        }

        if (nativeAd.getImageInfo() != null
                && !TextUtils.isEmpty(nativeAd.getImageInfo().getImageUrl())) {
            loadCoverImage(nativeAd.getImageInfo().getImageUrl());
        } else {
            // 图片为空时触发渲染失败
            Logger.error(TAG, "initImageView mNativeAd.getImageInfo() == null || TextUtils.isEmpty(mNativeAd.getImageInfo().getImageUrl())");
            onImageRenderFailed();
        }
    }

    /**
     * Must run after createPlayerView, because updateMuteButton uses hasVideo to decide whether
     * the button is visible.
     */
    public void initMuteButton() {
        muteButton = createMuteButton();
        if (muteButton == null) {
            return;
        }

        muteButton.setOnClickListener(this::onMuteToggled);
        updateMuteButton();
    }

    /**
     * Assumes hasVideo is true, since playerView and the video info are used without null checks.
     * The state flags are cleared before the new source is set so that old cover or prepared
     * events do not carry over, and the mute state is applied before playback resumes.
     */
    public void playVideo() {
        playerView.setVisibility(View.VISIBLE);
        PlayerManager.getInstance().setLooping(playerView.getLooping());
        PlayerConfig config = buildPlayerConfig();

        String videoUrl = nativeAd.getVideoInfo().getUrl();

        playerView.setOnVideoStateChangeListener(new TemplateViewCallbacks(this));
        playerView.setOnVideoPositionListener(new TemplateViewCallbacks(this));

        coverReady = false;
        prepared = false;
        videoCompleted = false;
        playerView.setInsightPlayer(config);
        playerView.setDataSource(videoUrl);
        playerView.setVolume(muted ? 0 : 1);
        resumePlayer();
    }

    /**
     * Falls back to the main image when the video has no cover; the caller skips loading when the
     * result is empty.
     */
    private String resolveCoverUrl() {
        String coverUrl = "";
        if (nativeAd.getVideoInfo() != null) {
            coverUrl = nativeAd.getVideoInfo().getCoverImageUrl();
        }

        if (TextUtils.isEmpty(coverUrl)
                && nativeAd.getImageInfo() != null) {
            coverUrl = nativeAd.getImageInfo().getImageUrl();
        }

        return coverUrl;
    }

    /**
     * The label defaults to "Sample广告" and becomes name + "广告" when a display name exists. The
     * logo stays hidden until its image loads, and that load resets the label to "广告".
     */
    @SuppressLint("SetTextI18n")
    private void bindAdInfo() {
        logoView = createLogoView();
        labelView = createLabelView();

        if (labelView != null) {
            labelView.setText("Sample广告");
        }

        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }

        AdDspDisplayInfo adDspDisplayInfo = ((NativeAdData) nativeAd).getDspDisplayInfo();
        // 如果有名称设置名称
        if (adDspDisplayInfo != null) {
            String name = adDspDisplayInfo.getDisplayName();
            if (!TextUtils.isEmpty(name) && labelView != null) {
                labelView.setText(name + "广告");
            }
            // 如果有logo则设置logo
            String logoUrl = adDspDisplayInfo.getLogo();
            if (logoView != null && !TextUtils.isEmpty(logoUrl)) {
                loadLogoImage(logoUrl);
            }
        }
    }

    /**
     * The timestamp is taken first so render time covers view creation. The player and image views
     * must exist before the mute button and renderContent, which both depend on hasVideo, and
     * bindExtraViews runs before any material loads.
     */
    private void initViews() {
        renderStartTime = System.currentTimeMillis();
        playerView = createPlayerView();
        imageView = createImageView();
        addAttachListener();
        initMuteButton();
        bindAdInfo();
        bindExtraViews();
        renderContent();
    }

    /**
     * Entry points for the template's helper runnables and listeners, which reach the private
     * steps above.
     */
    public static void runHideImageView(BaseAdTemplate template) {
        template.hideImageView();
    }

    public static void runInitViews(BaseAdTemplate template) {
        template.initViews();
    }

    public static void runOnShake(BaseAdTemplate template) {
        template.onShake();
    }

    public static void runEnableClickAndRefresh(BaseAdTemplate template) {
        template.enableClickAndRefresh();
    }

    public static void runAttachToContainer(BaseAdTemplate template, ViewGroup parentView) {
        template.attachToContainer(parentView);
    }

    /**
     * Dispatches through the private handler, which ignores the session argument.
     */
    public static void dispatchPlayerState(BaseAdTemplate template, PlayerSession session, PlayerState state) {
        template.onPlayerStateChanged(session, state);
    }

    public static void handleWindowFocus(BaseAdTemplate template, boolean hasFocus) {
        template.onFocusStateChanged(hasFocus);
    }
}
