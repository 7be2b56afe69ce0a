/*
 * Logs the result of the ADX network's initialisation and takes no other action.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdSdkInitCallback

class AdxInitCallback : SYAdSdkInitCallback {
    override fun onFail(code: Int, message: String) {
        Logger2.log("adn adx init fail code=$code, message=$message")
    }

    override fun onSuccess() {
        Logger2.log("adn adx init success")
    }
}
