package com.sy.adsdk.core

/**
 * Result of an ad action handed back across a screen (deeplink open, download button); success is
 * boxed because Java implementations take a Boolean.
 */
interface BidCallback {
    fun onResult(success: Boolean?, code: Int)

    /** onResult under the name the download dialog calls. */
    fun onCallback(success: Boolean?, code: Int) = onResult(success, code)
}
