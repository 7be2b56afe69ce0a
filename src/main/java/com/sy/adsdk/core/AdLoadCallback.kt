package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd

/** The slot loader's result for one load call: the chosen ad or the error. */
interface AdLoadCallback {
    fun onSuccess(ad: ClientBiddingAd)
    fun onFail(error: AdError)
}

/** The ad exchange's answer to one request: the parsed ads (maybe none) or the error. */
interface AdResponseCallback {
    fun onResponse(ads: List<AdController>)
    fun onError(error: AdError)
}

/**
 * An answer handler that uses only the first ad of the answer (any further ones are dropped): an
 * empty answer fails with ERROR_REQUEST_AD_EMPTY, a throw while delivering is logged by logFailure
 * and fails with ERROR_REQUEST_UNKNOWN, and a request error is passed on to fail as it is.
 */
abstract class FirstAdResponseCallback : AdResponseCallback {
    /** Hands the first ad of a non-empty answer on. */
    protected abstract fun deliver(ad: AdController)

    /** Tells the listener the load failed. */
    protected abstract fun fail(error: AdError)

    protected open fun logFailure(e: Throwable) = Logger2.log(e)

    override fun onResponse(ads: List<AdController>) {
        try {
            if (ads.isEmpty()) {
                fail(AdError(AdError.ERROR_REQUEST_AD_EMPTY))
                return
            }
            deliver(ads[0])
        } catch (e: Throwable) {
            logFailure(e)
            fail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    override fun onError(error: AdError) = fail(error)
}
