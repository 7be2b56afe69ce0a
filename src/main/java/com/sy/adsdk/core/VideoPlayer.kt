/*
 * Wraps one MediaPlayer and drives it through the MediaPlayerBase calls, recording each step with
 * updatePlayState and reporting playback position to the listener once per second on the main
 * looper. prepare sets the data source and may start async preparation, and play then starts at
 * once, begins preparation, or leaves the start to the prepared listener through playWhenPrepared.
 * attachView puts a reused VideoTextureView into a container, and the size listener resizes it.
 * The error listener releases the player, and any later prepare failure rebuilds it in prepare's
 * catch block.
 */
package com.sy.adsdk.core

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.Surface
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 视频播放器组件
 */
class VideoPlayer(val context: Context) : MediaPlayerBase() {
    /**
     * Created on the first attachView call and reused afterwards; the size listener writes the
     * video dimensions into it.
     */
    var videoView: VideoTextureView? = null
    /**
     * Assigned in createPlayer, which runs from init and again whenever prepare fails, so other
     * code must not keep its own reference to the old instance.
     */
    lateinit var mediaPlayer: MediaPlayer
    lateinit var surface: Surface
    /**
     * Created once as TextureListener(this) and shared by every attachView call.
     */
    var surfaceListener: BaseTextureListener? = null
    /**
     * play does nothing while this is empty, so prepare must run first.
     */
    var playUrl: String = ""
    /**
     * Volume ratio captured once at construction; setMuted(false) restores this value, not the
     * current system volume.
     */
    var volume: Float
    /**
     * The callback returns false, so messages fall through to the Handler's own handling; here the
     * handler only posts progressTask.
     */
    val handler = Handler(Looper.getMainLooper(), HandlerCallbackNoOp)
    /**
     * One-shot request to start: set by play while preparation is pending, then cleared and acted
     * on by the prepared listener.
     */
    var playWhenPrepared: Boolean = false
    var defaultUrl: String = ""
    /**
     * Limits prepare to one recursive retry after a failure.
     */
    private var retrying = false

    /**
     * Reports the position only while playing, but always reposts itself at the next whole second
     * of uptime until removeCallbacks stops it; for example now=12345 schedules 13000, and
     * now=13000 schedules 14000.
     */
    val progressTask: Runnable = object : Runnable {
        override fun run() {
            try {
                if (mediaPlayer.isPlaying) {
                    val position = mediaPlayer.currentPosition.toLong()
                    listener?.onProgress(0L, position)
                }
                val now = SystemClock.uptimeMillis()
                val next = now + (1000 - now % 1000)
                handler.postAtTime(this, next)
            } catch (e: Throwable) {
                Logger2.exception(e)
            }
        }
    }

    /**
     * volume has no initializer, so it must be assigned here.
     */
    init {
        createPlayer()
        volume = getVolumeRatio()
    }

    /**
     * Returns the music stream volume as a fraction of its maximum, for example 7 of 15 gives
     * about 0.47; if the lookup throws, it returns 1f.
     */
    fun getVolumeRatio(): Float {
        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            return streamVolume.toFloat() / maxVolume
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
        return 1f
    }

    /**
     * A new MediaPlayer starts with no listeners, so setupListeners must run before it is used.
     */
    fun createPlayer() {
        mediaPlayer = MediaPlayer()
        setupListeners()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    /**
     * prepare calls this again after reset, so each listener is registered again on the same
     * player.
     */
    fun setupListeners() {
        mediaPlayer.setScreenOnWhilePlaying(true)
        // Completion also stops the progress ticks, and play then takes the direct start branch.
        mediaPlayer.setOnCompletionListener {
            Logger2.debug("setOnCompletionListener")
            updatePlayState(PlayState.Completed)
            handler.removeCallbacks(progressTask)
            return@setOnCompletionListener

        }

        // After it reports the error, this releases the player, which leaves it unusable until
        // createPlayer runs. Returning true marks the error as handled, so MediaPlayer does not
        // also call the completion listener.
        mediaPlayer.setOnErrorListener { _, what, extra ->
            try {
                updatePlayState(PlayState.Error)

                Logger2.error("videoplayer error what=$what, extra=$extra")
                listener?.onError(what, extra.toString())
                try {
                    updatePlayState(PlayState.Released)
                    mediaPlayer.release()
                    handler.removeCallbacks(progressTask)
                } catch (e: Throwable) {
                    Logger2.exception(e)
                }
            } catch (e: Throwable) {
                Logger2.exception(e)
            }
            return@setOnErrorListener true
        }
        // Buffering start and end are passed to scheduled actions with zero delay; other info
        // codes are only logged.
        mediaPlayer.setOnInfoListener { _, what, extra ->
            Logger2.debug("what=$what, extra=$extra")
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    EventLoopHub.TaskScheduler.schedule(BufferingStartAction(this), 0)
                }

                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    EventLoopHub.TaskScheduler.schedule(BufferingEndAction(this), 0)
                }
            }
            return@setOnInfoListener true
        }
        mediaPlayer.setOnBufferingUpdateListener(BufferingUpdateListener)

        // Stores the new video size on the attached view and requests a layout so the view can
        // rescale; nothing happens if no view is attached.
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
            try {
                Logger2.debug("width=$width, height=$height")
                videoView?.let { container ->
                    Logger2.debug("setVideoSize width=$width, height=$height")
                    container.videoWidth = width
                    container.videoHeight = height
                    container.requestLayout()
                }
            } catch (e: Throwable) {
                Logger2.exception(e)
            }
        }
        // The prepared listener always marks the state Prepared, and starts playback only when
        // play asked for it earlier.
        mediaPlayer.setOnPreparedListener {
            try {
                Logger2.debug("setOnPreparedListener mPlayWhenPrepared=$playWhenPrepared")
                updatePlayState(PlayState.Prepared)
                if (playWhenPrepared) {
                    playWhenPrepared = false
                    updatePlayState(PlayState.Started)
                    mediaPlayer.start()
                    handler.post(progressTask)
                }
            } catch (e: Throwable) {
                Logger2.exception(e)
            }
            return@setOnPreparedListener
        }
    }

    /**
     * States other than Initialized go through reset first, because setDataSource is only valid on
     * an idle MediaPlayer; after the error listener's release, that reset throws and the catch
     * block below rebuilds the player.
     */
    override fun prepare(videoUrl: String, shouldPrepare: Boolean) {
        Logger2.debug("setDataSource mstate=$playState， threadName=${Thread.currentThread().name}")
        try {
            if (playState != PlayState.Initialized) {
                mediaPlayer.reset()
                // Detaches the old rendering surface so the reset player holds no stale output.
                mediaPlayer.setSurface(null)
                setupListeners()
            }
            playUrl = videoUrl
            updatePlayState(PlayState.Initialized)
            Logger2.debug("视频播放链接 $defaultUrl, prepare=$shouldPrepare, thread=${Thread.currentThread().name}")
            mediaPlayer.setDataSource(videoUrl)
            if (shouldPrepare) {
                // Set directly rather than through updatePlayState; play checks this value to
                // avoid starting a second prepareAsync.
                playState = PlayState.Preparing
                mediaPlayer.prepareAsync()
            }
        } catch (e: Throwable) {
            Logger2.exception(e)
            Logger2.debug("MediaPlayer设置数据失败，重新初始化")
            // The player is rebuilt and prepare is retried once with the same arguments.
            mediaPlayer.release()
            createPlayer()
            if (!retrying) {
                retrying = true
                prepare(videoUrl, shouldPrepare)
                // Clearing the flag after the nested call lets a later prepare have its own single
                // retry.
                retrying = false
            }
        }

    }

    /**
     * A null container is ignored. The view is removed from any earlier parent before addView,
     * because a view with a parent cannot be added again.
     */
    override fun attachView(container: ViewGroup?, align: VideoTextureView.Align?) {
        if (container != null) {
            try {
                // Clears everything already in the container, not only a previous player view.
                container.removeAllViews()
                if (videoView == null) {
                    videoView = VideoTextureView(context, null)
                }
                videoView?.let { playerView ->
                    if (surfaceListener == null) {
                        surfaceListener = TextureListener(this)
                    }
                    playerView.setSurfaceTextureListener(surfaceListener)
                    playerView.setAlign(align)
                    playerView.setScaleType(VideoTextureView.ScaleType.FULL)
                    val parent: ViewGroup? = playerView.parent as? ViewGroup
                    parent?.removeView(playerView)

                    // 添加视频到容器
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    layoutParams.gravity = Gravity.CENTER
                    container.addView(playerView, layoutParams)
                }
            } catch (e: Throwable) {
                Logger2.exception(e)
            }
        }
    }

    /**
     * Only detaches the view from its parent; the MediaPlayer and playState are untouched.
     */
    override fun reset() {
        try {
            videoView?.let { playerView ->
                // 把视频从原来的播放器移除
                if (playerView.parent is ViewGroup) {
                    val parent: ViewGroup = playerView.parent as ViewGroup
                    parent.removeView(playerView)
                }
            }
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
    }

    /**
     * Has no effect unless the player is playing, so the state is never set to Paused for an idle
     * player.
     */
    override fun pause() {
        try {
            if (mediaPlayer.isPlaying) {
                updatePlayState(PlayState.Paused)
                mediaPlayer.pause()
                handler.removeCallbacks(progressTask)
            }
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
    }

    /**
     * A stopped player needs preparing again, which play handles through its Stopped branch.
     */
    override fun stop() {
        try {
            if (mediaPlayer.isPlaying) {
                updatePlayState(PlayState.Stopped)
                mediaPlayer.stop()
                handler.removeCallbacks(progressTask)
            }
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
    }

    /**
     * Only resumes from Paused; other states are left to play.
     */
    override fun resume() {
        try {
            if (playState == PlayState.Paused) {
                updatePlayState(PlayState.Started)
                mediaPlayer.start()
                handler.post(progressTask)
            }
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
    }

    /**
     * Picks one of three paths. After prepare(url, false) the state is Initialized, so play sets
     * the flag and prepares. While Preparing, it only sets the flag. From Prepared, Paused or
     * Completed, it starts at once.
     */
    override fun play() {
        try {
            Logger2.debug("play playUrl=$playUrl, isPlaying=${mediaPlayer.isPlaying}, state=$playState")

            if (!TextUtils.isEmpty(playUrl)) {
                if (!mediaPlayer.isPlaying) {
                    if (playState == PlayState.Initialized
                        || playState == PlayState.Stopped
                    ) {
                        playWhenPrepared = true
                        mediaPlayer.prepareAsync()
                    } else if (playState == PlayState.Preparing) {
                        playWhenPrepared = true
                    } else if (!mediaPlayer.isPlaying) {
                        updatePlayState(PlayState.Started)
                        mediaPlayer.start()
                        handler.post(progressTask)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
    }

    /**
     * Returns false if querying the player throws.
     */
    override fun isPlaying(): Boolean {
        try {
            return mediaPlayer.isPlaying
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
        return false
    }

    /**
     * Muting sets both channels to zero; unmuting restores the ratio captured at construction.
     */
    override fun setMuted(isMuted: Boolean) {
        try {
            if (isMuted) {
                mediaPlayer.setVolume(0F, 0F)
            } else {
                mediaPlayer.setVolume(volume, volume)
            }
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
    }

    private object HandlerCallbackNoOp : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            return false
        }
    }

    /**
     * Buffering percentage updates are received and ignored.
     */
    private object BufferingUpdateListener : MediaPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        }
    }
}
