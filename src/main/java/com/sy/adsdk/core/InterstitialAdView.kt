/*
 * A BaseAdView for interstitial ads that holds an InterstitialAdData and reports view events back
 * to it. setData supplies that data, and tryShow schedules the view with AdTaskManager only once
 * the data reports it is ready. Each show and click sends an analytics event and then calls the
 * data's listener if the data allows it. Failures are logged so that the view keeps working.
 */
package com.sy.adsdk.core

import android.content.Context
import android.util.AttributeSet

import com.sy.adsdk.api.ad.SYInterstitialAd

open class InterstitialAdView (context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : BaseAdView(context, attrs, defStyleAttr) {
    var onCloseCallback: (() -> Unit)? = null
    var adInfo: InterstitialAdData? = null
    override val shakePriority get() = 1

    override fun tryShow() {
        runCatching {
            // If adInfo is null or not ready, nothing is scheduled.
            if (adInfo?.isReady() == true) {
                AdTaskManager.get().schedule(this)
            }
        }.onFailure(Logger::e)
    }

    override fun onClick() {
        super.onClick()
        Logger.e("interstitial call click")
        adInfo?.runCatching {
            val alreadyClicked = this.alreadyClicked
            val callbackMissing = listener == null
            // Analytics failures are caught here on their own, so the listener call below still
            // runs.
            controller?.runCatching {
                val params = toEventParams().apply {
                    this.put("adtype", 4)
                    this.put("already", alreadyClicked)
                    this.put("cbempty", callbackMissing)
                    this.put("destroy", destroyed)
                }
                Analytics.get().track("sdk_ad_click_cb", params)
            }?.onFailure(Logger::e)
            if (shouldNotifyClick()) {
                listener?.onInterstitialAdClick(this)
            }
        }?.onFailure(Logger::e)
    }

    override fun onClose() {
        super.onClose()
        // The view's own close callback runs before the ad listener is told.
        onCloseCallback?.invoke()
        adInfo?.let { ad ->
            ad.listener?.onInterstitialAdClose(ad)
        }
    }

    override fun onShow() {
        super.onShow()
        if (Logger.isDebug && showCount == 1) {
            Logger.e("interstitial call show")
        }
        adInfo?.runCatching {
            val alreadyShown = this.alreadyShown
            val callbackMissing = listener == null
            controller?.runCatching {
                val params = toEventParams().apply {
                    this.put("adtype", 4)
                    this.put("already", alreadyShown)
                    this.put("cbempty", callbackMissing)
                    this.put("destroy", destroyed)
                }
                Analytics.get().track("sdk_ad_show_cb", params)
            }?.onFailure(Logger::e)
            if (shouldNotifyShow()) {
                listener?.onInterstitialAdShow(this)
            }
        }?.onFailure(Logger::e)
    }

    open fun setData(ad: InterstitialAdData) {
        this.adInfo = ad
        setAd(ad)
    }

}
