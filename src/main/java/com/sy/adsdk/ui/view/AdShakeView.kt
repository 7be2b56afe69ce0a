/*
 * A vertical prompt of icon, title and description whose ShakeSensor reports each shake to
 * onShake. Callers set callbacks and parameters, then call start, which registers the key with
 * ShakeTracker when priority control is on, starts the sensor and runs the start callback. A shake
 * passes only if the container is shown and the tracker allows it. It then goes in turn to the
 * shake-info collector, the vibrator and the callback. Detaching from the window stops the sensor
 * and drops the tracker entry.
 */
package com.sy.adsdk.ui.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.core.AdShakeInfo
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.ShakeSensor
import com.sy.adsdk.core.ShakeTracker

/**
 * "Shake the phone" prompt: once started it listens to the accelerometer, and a shake (while its
 * container is shown, and, with priority control, when ShakeTracker lets this key win) is passed
 * to the callback with its shake data.
 */
class AdShakeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val icon = ImageView(context)
    private val title = TextView(context)
    private val desc = TextView(context)
    private var callback: ((AdShakeInfo?) -> Unit)? = null
    private var onGetContainerView: (() -> View?)? = null
    private var onStartCallback: (() -> Unit)? = null
    private var onCollectShakeInfo: ((Map<String, String>) -> Unit)? = null
    private var from = ""
    private var needVibrator = false
    private var uniqueKey = ""
    private var priority = 0
    private var enablePriority = false
    /**
     * Public, so callers can reach the sensor directly as well as through setShakeParams.
     */
    val sensor = ShakeSensor(context) { onShake(it) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        icon.setImageResource(R.mipmap.syad_icon_ad)
        icon.setBackgroundResource(R.drawable.syad_bg_interaction_click)
        addView(icon, LayoutParams(dp(60), dp(60)))
        title.setTextColor(Color.WHITE)
        title.text = "摇一摇"
        addView(title)
        desc.setTextColor(Color.WHITE)
        addView(desc)
        // TextView's textSize setter takes scaled pixels, so these are sp values.
        setTextSize(17, 13)
    }

    /**
     * Converts dp to whole pixels by truncation: at density 2.75, 60 dp gives 165 px.
     */
    private fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()

    fun setCallback(callback: ((AdShakeInfo?) -> Unit)?) { this.callback = callback }
    fun setOnGetContainerView(callback: (() -> View?)?) { onGetContainerView = callback }
    fun setOnStartCallback(callback: (() -> Unit)?) { onStartCallback = callback }
    fun setOnCollectShakeInfoCallback(callback: ((Map<String, String>) -> Unit)?) { onCollectShakeInfo = callback }
    fun setFrom(from: String) { this.from = from }
    fun setNeedText(need: Boolean) {
        title.visibility = if (need) VISIBLE else GONE
        desc.visibility = if (need) VISIBLE else GONE
    }
    fun setNeedVibrator(need: Boolean) { needVibrator = need }

    /** sensitivity in m/s² beyond gravity; maxSpeed is not used by the accelerometer check. */
    fun setShakeParams(sensitivity: Double, minInterval: Int, maxDuration: Int, maxSpeed: Double, minCount: Int) {
        // A sensitivity or maxDuration of zero or less keeps the sensor's own value. minCount is
        // raised to at least 1, so 0 or a negative count means a single shake.
        if (sensitivity > 0) sensor.threshold = sensitivity
        sensor.minInterval = minInterval
        if (maxDuration > 0) sensor.maxDuration = maxDuration
        sensor.minCount = maxOf(1, minCount)
    }

    fun setBgIconSize(width: Int, height: Int) { icon.layoutParams = icon.layoutParams.apply { this.width = width; this.height = height } }
    /** The icon image is width x height, centred in its background. */
    fun setShakeIconSize(width: Int, height: Int) {
        // Padding is half the spare room on each side: a 60x60 background with a 40x30 icon gives
        // padX 10 and padY 15. An icon larger than its background gets zero padding. This reads
        // the current layout size, so call setBgIconSize first.
        val padX = maxOf(0, (icon.layoutParams.width - width) / 2)
        val padY = maxOf(0, (icon.layoutParams.height - height) / 2)
        icon.setPadding(padX, padY, padX, padY)
    }

    /**
     * Applies only while the title holds the LinearLayout params that addView gave it. Assigning
     * layoutParams again requests a new layout.
     */
    fun setIconTextMargin(value: Int) { (title.layoutParams as? LayoutParams)?.let { it.topMargin = value; title.layoutParams = it } }
    fun setUniqueKey(key: String) { uniqueKey = key }
    fun setPriority(priority: Int) { this.priority = priority }
    fun setEnablePriority(enable: Boolean) { enablePriority = enable }
    fun setTextSize(titleSize: Int, descSize: Int) {
        title.textSize = titleSize.toFloat()
        desc.textSize = descSize.toFloat()
    }

    fun setData(isDownload: Boolean) {
        desc.text = if (isDownload) "打开或下载第三方应用" else "跳转详情页或第三方应用"
    }

    fun start() {
        // The key is registered before the sensor starts, so ShakeTracker knows it before any
        // shake reaches checkShake.
        if (enablePriority) ShakeTracker.addShake(context, priority, uniqueKey)
        sensor.start()
        onStartCallback?.invoke()
    }

    private fun onShake(info: AdShakeInfo) {
        // With no container supplier, or one that returns null, the view itself decides whether it
        // is shown.
        val container = onGetContainerView?.invoke() ?: this
        // isShown needs this view and every ancestor to be visible and attached, so shakes on a
        // hidden prompt are dropped.
        if (!container.isShown) return
        // With priority control on, the tracker decides whether this key may take the shake;
        // otherwise every visible shake passes.
        if (enablePriority && !ShakeTracker.checkShake(context, priority, uniqueKey)) return
        Logger2.log("shake from=$from, $info")
        // The peak accelerations are sent as strings under x, y and z before vibration and the
        // callback.
        onCollectShakeInfo?.invoke(mapOf("x" to "${info.maxAccX}", "y" to "${info.maxAccY}", "z" to "${info.maxAccZ}"))
        if (needVibrator) vibrate()
        callback?.invoke(info)
    }

    private fun vibrate() {
        try {
            // Any failure to get or drive the vibrator is logged, not thrown, so the callback
            // after vibrate still runs.
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) vibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            else @Suppress("DEPRECATION") vibrator?.vibrate(100)
        } catch (e: Throwable) {
            Logger2.log(e)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nothing in this class restarts the sensor on re-attach, so start must be called again.
        sensor.stop()
        // Removed under the same uniqueKey that start registered.
        if (enablePriority) ShakeTracker.removeShake(context, uniqueKey)
    }
}
