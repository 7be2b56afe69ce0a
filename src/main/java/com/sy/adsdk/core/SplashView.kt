package com.sy.adsdk.core

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.sy.adsdk.adx.ad.splash.view.AdxSplashVideoView
import java.util.WeakHashMap

/**
 * The splash ad's view: its image once loaded (or its video, AdxSplashVideoView), a skip button and
 * the ad badge. It shows when it is on screen with its image, then closes itself after [showMillis]
 * (a video when it ends). Show, click
 * and close reach the callbacks the app set.
 */
class SplashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseAdView(context, attrs, defStyleAttr) {
    private var imageLoaded = false
    private var showPending = false
    private var closed = false
    private val imageView = ImageView(context)

    /** A bitmap that arrived before the view was attached. */
    @JvmField
    var pendingBitmap: Bitmap? = null
    var splashAd: SplashAd? = null
        private set
    var showMillis = 5000L
    var onShowCallback: (() -> Unit)? = null
    var onClickCallback: (() -> Unit)? = null
    var onCloseCallback: (() -> Unit)? = null

    fun setData(ad: SplashAd) {
        splashAd = ad
        adsBean = ad.adBean
    }

    override fun buildContent(ad: AdxAd) {
        removeAllViews()
        val full = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (!ad.videoUrl.isNullOrEmpty()) {
            // A video splash shows when it starts playing and closes when it ends.
            val video = AdxSplashVideoView(context)
            video.onPlayStartCallback = { imageLoaded = true; onReadyToShow() }
            video.onPlayCompleteCallback = { onClose() }
            addView(video, full)
            video.setDataSource(ad)
            video.startPlay()
        } else {
            addView(imageView, full)
        }
        setOnClickListener { onTap() }
        addBadgeAndCloseButton("跳过")
    }

    /** Places this splash in container, full size. */
    fun showIn(container: ViewGroup) {
        (parent as? ViewGroup)?.removeView(this)
        adsBean?.let { if (childCount == 0) buildContent(it) }
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pendingBitmap?.let {
            showImage(this, splashAd?.displayMode ?: 0, it)
            pendingBitmap = null
        }
        if (showPending && imageLoaded) post { onReadyToShow() }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus && showPending && imageLoaded) onReadyToShow()
    }

    /** Shows the ad once, then counts down to its close. */
    fun onReadyToShow() {
        showPending = false
        if (showCount > 0 || closed) return
        onShow()
        if (adsBean?.videoUrl.isNullOrEmpty()) postDelayed({ onClose() }, showMillis)
    }

    override fun tryShow() {
        showPending = true
    }

    override fun onShow() {
        super.onShow()
        onShowCallback?.invoke()
    }

    override fun onClick() {
        super.onClick()
        onClickCallback?.invoke()
    }

    override fun onClose() {
        if (closed) return
        closed = true
        super.onClose()
        (parent as? ViewGroup)?.removeView(this)
        onCloseCallback?.invoke()
    }

    companion object {
        private val prepared = WeakHashMap<SplashAd, SplashView>()

        /** The view SplashTask prepared for this splash ad, or a new one. */
        @JvmStatic
        fun of(ad: SplashAd, context: Context): SplashView =
            synchronized(prepared) { prepared.getOrPut(ad) { SplashView(context).also { it.setData(ad) } } }

        @JvmStatic
        fun setImageLoaded(view: SplashView, loaded: Boolean) {
            view.imageLoaded = loaded
        }

        @JvmStatic
        fun setShowPending(view: SplashView, pending: Boolean) {
            view.showPending = pending
        }

        /** displayMode 0 fills the view (cropping), anything else fits the whole image in. */
        @JvmStatic
        fun showImage(view: SplashView, displayMode: Int, bitmap: Bitmap) {
            view.imageView.scaleType = if (displayMode == 0) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            view.imageView.setImageBitmap(bitmap)
        }
    }
}
