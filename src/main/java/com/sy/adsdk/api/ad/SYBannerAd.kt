/*
 * A banner ad shown into a container, with a listener for show, click and close events.
 */
package com.sy.adsdk.api.ad

import android.view.ViewGroup

interface SYBannerAd : ClientBiddingAd {
    var interactionListener: BannerAdInteractionListener?
    fun showBannerAd(container: ViewGroup)

    interface BannerAdInteractionListener {
        fun onBannerAdShow(ad: SYBannerAd)
        fun onBannerAdClick(ad: SYBannerAd)
        fun onBannerAdClose(ad: SYBannerAd)
    }
}
