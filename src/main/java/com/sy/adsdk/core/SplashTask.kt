package com.sy.adsdk.core

import android.content.Context

/**
 * Prepares a loaded splash ad on the main thread: its SplashView, and its image loading into that
 * view through SplashImageCallback.
 */
class SplashTask(private val adConfig: AdConfig, private val context: Context) : () -> Unit {
    override fun invoke() {
        TaskScheduler.post {
            val view = SplashView.of(adConfig, context)
            val url = adConfig.adBean.clickInfo.creative?.imageUrl
            if (adConfig.adBean.videoUrl.isNullOrEmpty()) {
                ImageLoader.preload(context, url, 0, SplashImageCallback(view, System.currentTimeMillis(), adConfig))
            }
        }
    }
}
