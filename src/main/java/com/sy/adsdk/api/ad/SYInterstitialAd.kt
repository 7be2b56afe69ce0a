/*
 * An interstitial ad shown over an activity. Its listener gets show, click and close events, and
 * render failures with an AdError.
 */
package com.sy.adsdk.api.ad

import android.app.Activity

interface SYInterstitialAd : ClientBiddingAd {
    var interactionListener: InterstitialAdInteractionListener?
    fun showInterstitialAd(activity: Activity)

    interface InterstitialAdInteractionListener {
        fun onInterstitialAdShow(ad: SYInterstitialAd)
        fun onInterstitialAdClick(ad: SYInterstitialAd)
        fun onInterstitialAdClose(ad: SYInterstitialAd)
        fun onInterstitialAdRenderFail(ad: SYInterstitialAd, error: AdError)
    }
}
