/*
 * A splash ad shown into a container. Its listener gets show, click and close events.
 */
package com.sy.adsdk.api.ad

import android.view.ViewGroup

interface SYSplashAd : ClientBiddingAd {
    var interactionListener: SplashAdInteractionListener?
    fun showSplashAd(container: ViewGroup)

    interface SplashAdInteractionListener {
        fun onSplashAdShow(ad: SYSplashAd)
        fun onSplashAdClick(ad: SYSplashAd)
        fun onSplashAdClose(ad: SYSplashAd)
    }
}
