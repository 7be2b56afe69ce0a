package com.sy.adsdk.api

/** Result of SYAdSdk.start (and of an ad network adapter's init). */
interface SYAdSdkInitCallback {
    fun onSuccess()
    fun onFail(code: Int, message: String)
}
