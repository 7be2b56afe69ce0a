/*
 * Wraps a muted AdxVideoView that fills this layout and turns its play-state changes into two
 * optional callbacks: start only on the first Started state, and complete on every Completed
 * state. setDataSource sets autoPlay from the ad, and startPlay then passes it on, so it should be
 * called first; otherwise autoPlay stays true.
 */
package com.sy.adsdk.adx.ad.splash.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.sy.adsdk.adx.ui.view.AdxVideoView
import com.sy.adsdk.core.PlayerListener
import com.sy.adsdk.core.PlayState
import com.sy.adsdk.core.AdxAd
import com.sy.adsdk.ui.view.KeepView

/**
 * 开屏广告视频View
 */
class AdxSplashVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
    KeepView {

    //视频View
    private val videoView = AdxVideoView(context)

    //只回调首次开始播放
    private var firstPlayPending: Boolean = true

    /**
     * Cleared through firstPlayPending after the first call, so later restarts of the same view
     * never fire it again.
     */
    var onPlayStartCallback: (() -> Unit)? = null
    /**
     * Has no once-only guard, so it fires each time playback reaches Completed.
     */
    var onPlayCompleteCallback: (() -> Unit)? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The listener reads both callback properties at event time, so callbacks set after
        // construction are still used.
        setupVideoListener()
    }

    fun setupVideoListener() {
        videoView.setVideoListener(object : PlayerListener {
            override fun onPrepared() {

            }

            override fun onProgress(progress: Long, duration: Long) {

            }

            override fun onError(code: Int, message: String) {}

            override fun onRelease() {

            }

            override fun onStateChanged(state: PlayState) {
                when (state) {
                    PlayState.Started -> {
                        if (firstPlayPending) {
                            onPlayStartCallback?.invoke()
                            firstPlayPending = false
                        }
                    }

                    PlayState.Completed -> {
                        onPlayCompleteCallback?.invoke()
                    }

                    else -> Unit
                }
            }
        })

        videoView.setVideoMute(true)
    }

    fun setDataSource(ad: AdxAd) {
        videoView.setDataSource(ad)
        // A manual-play ad gives autoPlay false, so the later startPlay call passes false.
        autoPlay = !ad.isManualPlay()
    }

    /**
     * Initialised during construction even though it is declared below setDataSource, so it holds
     * true until setDataSource changes it.
     */
    private var autoPlay: Boolean = true

    fun startPlay() {
        videoView.startPlay(autoPlay)
    }

    fun resumePlay() {
        videoView.resumePlay()
    }

    fun stopPlay() {
        videoView.stopPlay()
    }
}
