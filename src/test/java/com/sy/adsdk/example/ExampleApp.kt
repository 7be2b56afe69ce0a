/*
 * Starts the SDK for a host app: init with a fixed demo id, secret and debug flag, then start,
 * with either answer turned into one text line that is printed and handed to onResult.
 */
package com.sy.adsdk.example

import android.app.Application
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdSdk
import com.sy.adsdk.api.SYAdSdkInitCallback

/** A host app's part: init the SDK with its settings, start it and print the start result. */
class ExampleApp : Application() {
    fun startSdk(onResult: (String) -> Unit) {
        SYAdSdk.init(this, SYAdInitConfig(appId = "demo-app", appSecret = "demo-secret", debug = true))
        SYAdSdk.start(object : SYAdSdkInitCallback {
            override fun onSuccess() {
                // On success the text names the ad manager's class, so the output shows which
                // manager start produced.
                val result = "SYAdSdk start: success, ad manager=${SYAdSdk.getAdManager().javaClass.simpleName}"
                println(result)
                onResult(result)
            }

            override fun onFail(code: Int, message: String) {
                val result = "SYAdSdk start: fail code=$code message=$message"
                println(result)
                onResult(result)
            }
        })
    }
}
