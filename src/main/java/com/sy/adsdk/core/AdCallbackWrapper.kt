package com.sy.adsdk.core

/** Hands a BidCallback result on to a Kotlin (Boolean, Int) callback. */
class AdCallbackWrapper(private val callback: (Boolean, Int) -> Unit) : BidCallback {
    override fun onResult(success: Boolean?, code: Int) {
        callback(success == true, code)
    }
}
