/*
 * A feed template ad: render builds its view and may return null, getTemplate gives its template
 * number, and destroy ends it.
 */
package com.sy.adsdk.api.ad

import android.content.Context
import android.view.View

interface SYFeedExpressAd : ClientBiddingAd {
    fun render(context: Context): View?
    fun getTemplate(): Int
    fun destroy()
    fun setAdInteractionListener(listener: AdInteractionListener)

    interface AdInteractionListener {
        fun onAdShow(ad: SYFeedExpressAd)
        fun onAdClick(ad: SYFeedExpressAd)
        fun onAdClose(ad: SYFeedExpressAd)
    }
}
