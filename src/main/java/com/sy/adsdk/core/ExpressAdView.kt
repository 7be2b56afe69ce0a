/*
 * Renders a feed express ad and passes the base view's show, click and close on to the ad's
 * interaction listener, each after the base handling runs. Until setData is called, nothing is
 * passed on.
 */
package com.sy.adsdk.core

import android.content.Context
import android.util.AttributeSet

/** The rendered feed express ad; show, click and close reach the feed ad's interaction listener. */
class ExpressAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    FeedAdView(context, attrs, defStyleAttr) {
    private var feedAd: FeedExpressAdImpl? = null

    override fun setData(ad: FeedExpressAdImpl) {
        // The ad is kept so the overrides below can hand it to its listener. setAd gives the same
        // ad to the base view.
        feedAd = ad
        setAd(ad)
    }

    override fun onShow() {
        super.onShow()
        feedAd?.let { it.interactionListener?.onAdShow(it) }
    }

    override fun onClick() {
        super.onClick()
        feedAd?.let { it.interactionListener?.onAdClick(it) }
    }

    override fun onClose() {
        super.onClose()
        feedAd?.let { it.interactionListener?.onAdClose(it) }
    }
}
