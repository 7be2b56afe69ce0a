package com.sy.adsdk.core

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.adx.ui.activity.AdxDpActivity
import com.sy.adsdk.adx.ui.view.AdxComplianceView
import com.sy.adsdk.adx.ui.view.AdxVideoView
import com.sy.adsdk.core.download.SYDownloadNotifier
import com.sy.adsdk.core.download.SYDownloadProcessor
import com.sy.adsdk.ui.view.AdIconView
import com.sy.adsdk.ui.view.AdInteractionView

/**
 * The view of one SY ad: its video or image, its interaction prompt, the ad badge and a close
 * button. A tap or the prompt's action is a click (deeplink first, else the landing page), the
 * close button closes it, and the first time it is shown is its show. Subclasses tell their
 * listeners in onShow, onClick and onClose.
 */
open class BaseAdView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {
    var adsBean: AdxAd? = null
    var showCount = 0
        private set
    var clickCount = 0
        private set
    var downloadProgress = 0
        private set
    private var videoView: AdxVideoView? = null
    private var showWanted = false
    // Gets the download process's events (via SYDownloadNotifier) while the view is attached.
    private val downloadListener = AdDownloadListener(this)

    /** Takes the ad (an AdSession or an AdxAd), builds the content and asks to be shown. */
    open fun setAd(ad: Any?) {
        adsBean = (ad as? AdSession)?.adBean ?: ad as? AdxAd
        removeAllViews()
        adsBean?.let { buildContent(it) }
        tryShow()
    }

    protected open fun buildContent(ad: AdxAd) {
        val full = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (!ad.videoUrl.isNullOrEmpty()) {
            videoView = AdxVideoView(context).also {
                addView(it, full)
                it.setVideoListener(object : PlayerListener {
                    override fun onPrepared() {}
                    override fun onProgress(progress: Long, duration: Long) {}
                    override fun onError(code: Int, message: String) = Logger2.error("video error $code $message")
                    override fun onRelease() {}
                    override fun onStateChanged(state: PlayState) {
                        if (state == PlayState.Completed) onVideoComplete()
                    }
                })
                it.setDataSource(ad)
                it.startPlay(!ad.isManualPlay())
            }
        } else {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            addView(image, full)
            ImageLoader.load(image, ad.materialUrl(), null)
        }
        setOnClickListener { onTap() }
        // The ad's interaction prompt (click, slide, shake, twist or wipe, by its action_type): each action is a click.
        val prompt = AdInteractionView(context)
        prompt.onActionListener = object : AdInteractionView.OnActionListener {
            override fun onSlideComplete() = onTap()
            override fun onTwistComplete() = onTap()
            override fun onWipeComplete() = onTap()
            override fun onClickTextComplete() = onTap()
            override fun onShake(info: AdShakeInfo?) = onTap()
        }
        addView(prompt, full)
        prompt.setShakePriorityControl(toString(), shakePriority, true)
        prompt.setInteractionType(ad.clickInfo.actionType, false, !ad.appInfo?.downloadUrl.isNullOrEmpty())
        addBadgeAndCloseButton("✕")
    }

    /** Adds the ad badge (bottom start) and a white close button with closeText (top end) that closes the ad. */
    protected fun addBadgeAndCloseButton(closeText: String) {
        addView(AdIconView(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        val close = TextView(context)
        close.text = closeText
        close.setTextColor(Color.WHITE)
        close.setPadding(24, 24, 24, 24)
        close.setOnClickListener { onClose() }
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // An ad with app info also shows its compliance line (bottom end); the download button of
        // the detail dialog it opens downloads the app.
        val ad = adsBean ?: return
        if (ad.apkInfo?.developer.isNullOrEmpty()) return
        val compliance = AdxComplianceView(context)
        compliance.setAdsBean(ad)
        compliance.onClickCallback = {
            SYDownloadProcessor.download(context, ad, DownloadTaskHandler(this))
            KotlinHelpers.CallbackResult.HANDLED
        }
        addView(compliance, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    /** Of two ads on one screen, only the lower number takes a shake (ShakeTracker): full-screen ads 1, others 2. */
    protected open val shakePriority: Int get() = 2

    /** The ad's video played to its end. */
    protected open fun onVideoComplete() {}

    /** Shows the ad (main thread) once its view is attached to a window. */
    open fun tryShow() {
        showWanted = true
        if (isAttachedToWindow) askShow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SYDownloadNotifier.getInstance().addListener(downloadListener)
        if (showWanted) askShow()
    }

    override fun onDetachedFromWindow() {
        SYDownloadNotifier.getInstance().removeListener(downloadListener)
        super.onDetachedFromWindow()
    }

    private fun askShow() {
        showWanted = false
        AdTaskManager.get().schedule(this)
    }

    open fun onShow() {
        showCount++
        // A shown ad counts toward its slot's daily show cap.
        adsBean?.let { AdFrequencyLimiter.recordShow(context, it.slotId) }
    }

    fun onTap() = onClick()

    /** Opens the ad's deeplink through AdxDpActivity, or its landing page when it has none or it fails. */
    open fun onClick() {
        clickCount++
        val ad = adsBean ?: return
        val dp = ad.dpUrl()
        if (!dp.isNullOrEmpty()) {
            val key = AdRegistry.register(AdCallbackWrapper { ok, _ -> if (!ok) openLandingPage(ad) })
            AdRegistry.store(key, ad)
            context.startActivity(Intent(context, AdxDpActivity::class.java)
                .putExtra("dp_url", dp).putExtra("get_info_key", key).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            openLandingPage(ad)
        }
    }

    private fun openLandingPage(ad: AdxAd) {
        if (!ad.landingPage.isNullOrEmpty()) LandingPageOpener(LandingPageTask(context, ad)).invoke()
    }

    open fun onClose() {
        release()
    }

    /** Stops the video and drops the content. */
    open fun release() {
        videoView?.release()
        videoView = null
        removeAllViews()
    }

    open fun onDownloadStart() {
        downloadProgress = 0
    }

    /** e.g. 30 of 120 bytes gives 25 (%). */
    open fun onDownloadUpdate(downloaded: Long, total: Long) {
        if (total > 0) downloadProgress = (downloaded * 100 / total).toInt()
    }

    open fun onDownloadPaused() {}

    open fun onDownloadFailed(code: Int, message: String?) {
        Logger2.log("download failed code=$code, msg=$message")
    }

    open fun onDownloadComplete() {
        downloadProgress = 100
    }

    open fun onInstalled() {}
}
