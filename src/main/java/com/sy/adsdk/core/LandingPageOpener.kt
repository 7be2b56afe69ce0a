/*
 * Opens the ad's landing page in the task's context through the task's launcher, passing true.
 */
package com.sy.adsdk.core

/**
 * 落地页打开任务
 */
class LandingPageOpener(private val task: LandingPageTask) : (() -> Unit) {

    override fun invoke() {
        // 使用导航器开始导航
        task.launcher.open(
            task.context,
            task.ad.landingPage,
            true
        );
    }
}
