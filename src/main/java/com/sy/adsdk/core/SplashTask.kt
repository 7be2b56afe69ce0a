package com.sy.adsdk.core

import android.content.Context

/**
 * Prepares a loaded splash ad on the main thread: its SplashView, and its image loading into that
 * view through SplashImageCallback.
 */
class SplashTask(private val splashAd: SplashAd, private val context: Context) : () -> Unit {
    override fun invoke() {
        TaskScheduler.post {
            val view = SplashView.of(splashAd, context)
            val url = splashAd.adBean.clickInfo.creative?.imageUrl
            if (splashAd.adBean.videoUrl.isNullOrEmpty()) {
                ImageLoader.preload(context, url, 0, SplashImageCallback(view, System.currentTimeMillis(), splashAd))
            }
        }
    }
}
