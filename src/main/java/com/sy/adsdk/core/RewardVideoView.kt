/*
 * Builds a reward-video ad view on BaseAdView that shows a text message over the content and
 * passes show, click, close and reward events to the listener of its RewardAdInfo. setData stores
 * the ad info, passes it to setAd and installs a ShakeTouchListener when the controller allows
 * touch. buildContent adds the message view and records a start time. onVideoComplete first runs
 * destroyAndReportReward and then runs RewardArrivedAction with that start time. Flags on the
 * controller and on the ad info hold the reward report and the onRewardArrived callback to once
 * each.
 */
package com.sy.adsdk.core

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

open class RewardVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAdView(
    context, attrs, defStyleAttr
), RewardHost {
    var adInfo: RewardAdInfo? = null
    var onCloseCallback: (() -> Unit)? = null
    override val shakePriority get() = 1
    private val message = TextView(context).apply { setTextColor(Color.WHITE) }
    /**
     * State behind the RewardHost getter and setter; it is separate from adInfo.rewardArrived,
     * which destroyAndReportReward checks.
     */
    private var arrived = false
    private var startedAt = 0L

    override fun getMessageView(): TextView = message
    override fun getRewardArrived(): Boolean = arrived
    override fun setRewardArrived(arrived: Boolean) { this.arrived = arrived }
    override fun updateUi() = message.setTextColor(Color.YELLOW)

    override fun buildContent(ad: AdxAd) {
        super.buildContent(ad)
        addView(message, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        // elapsedRealtime is not affected by changes to the wall clock; onVideoComplete reads this
        // value.
        startedAt = SystemClock.elapsedRealtime()
    }

    /** The reward arrives (once) and the message says so. */
    override fun onVideoComplete() {
        // Reports and grants the reward before RewardArrivedAction runs with the start time, false
        // and the current time.
        destroyAndReportReward()
        RewardArrivedAction(this, startedAt, false, SystemClock.elapsedRealtime()).invoke()
    }
    override fun onClick() {
        super.onClick()
        Logger2.get().log("reward call click")
        try {
            adInfo?.let {
                // The return leaves onClick itself, because let is inline, so a non-clickable ad
                // skips the listener.
                if (!it.isClickable) return
                it.listener?.onRewardAdClick(it)
            }
        } catch (e: Throwable) {
            Logger2.get().log(e)
        }
    }

    override fun onClose() {
        super.onClose()
        // The close callback runs before the listener, and the listener receives adInfo even when
        // it is null.
        onCloseCallback?.invoke()
        adInfo?.listener?.onRewardAdClose(adInfo)
    }

    override fun onShow() {
        super.onShow()
        // showCount of 1 limits the debug log to the first show.
        if (Logger2.isDebugEnabled() && showCount == 1) {
            Logger2.get().log("reward call show")
        }
        try {
            adInfo?.let {
                if (!it.isShowable) return
                it.listener?.onRewardAdShow(it)
            }
        } catch (e: Throwable) {
            Logger2.get().log(e)
        }
    }

    fun destroyAndReportReward() {
        try {
            val controller = adInfo?.controller
            try {
                // The destroyed flag keeps sdk_ad_reward to one report per controller; it is set
                // before the parameters are built, so a failure while reporting is not retried.
                if (controller != null && !controller.destroyed) {
                    controller.destroyed = true
                    val params = controller.buildParams()
                    params.put("destroy", controller.destroyFlag)
                    Analytics.get().report("sdk_ad_reward", params)
                }
            } catch (e: Throwable) {
                Logger2.get().log(e)
            }
            adInfo?.let {
                try {
                    // Set before the callback, so a listener that throws still counts as rewarded
                    // and onRewardArrived is not called again.
                    if (!it.rewardArrived) {
                        Logger2.get().log("callRewardArrived")
                        it.rewardArrived = true
                        it.listener?.onRewardArrived(it)
                    }
                } catch (e: Throwable) {
                    Logger2.get().log(e)
                }
            }
        } catch (e: Throwable) {
            Logger2.get().log(e)
        }
    }

    /**
     * Must run before events arrive, because every callback reads adInfo; the touch listener is
     * installed only when the controller is touchable.
     */
    open fun setData(ad: RewardAdInfo) {
        adInfo = ad
        setAd(ad)
        if (ad.controller.isTouchable) {
            val shakeEnabled = ad.controller.isShakeEnabled
            val touch = ShakeTouchListener()
            touch.onTap = { onTap() }
            touch.shakeEnabled = shakeEnabled
            setOnTouchListener(touch)
        }
    }
}
