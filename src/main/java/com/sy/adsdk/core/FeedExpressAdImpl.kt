/*
 * Express feed ad that renders into a lazily created ExpressAdView and keeps the host's
 * interaction listener. render builds the view once, reuses it on later calls, reports the render
 * to AdTracker and binds this ad to it. destroy releases and drops the view, so the next render
 * builds a fresh one.
 */
package com.sy.adsdk.core

import android.content.Context
import android.view.View
import com.sy.adsdk.api.ad.SYFeedExpressAd

class FeedExpressAdImpl(source: AdxAd) : AdSession(source), SYFeedExpressAd {
    override fun destroy() {
        try {
            super.destroy()
            adView?.release()
            adView = null
            // The listener survives destroy while the session still reports itself valid after the
            // superclass teardown.
            if (!isValid) {
                interactionListener = null
            }
        } catch (t: Throwable) {
            Logger2.logException(t)
        }
    }

    internal var interactionListener: SYFeedExpressAd.AdInteractionListener? = null
    override fun getTemplate(): Int {
        return try {
            // A missing templateInfo throws here and the template falls back to 0.
            adBean.templateInfo!!.styleInfo.template
        } catch (t: Exception) {
            Logger2.logException(t)
            0
        }
    }

    private var adView: FeedAdView? = null

    override fun render(context: Context): View? {
        if (adView == null) {
            adView = ExpressAdView(context, null)
        }
        Logger2.log("mAdView=$adView")
        AdTracker.track(this.adBean, interactionListener == null, adView == null)
        adView?.setData(this)
        return adView
    }

    override fun setAdInteractionListener(listener: SYFeedExpressAd.AdInteractionListener) {
        interactionListener = listener
    }
}
