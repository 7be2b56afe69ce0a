/*
 * Dismisses the host view unless its ad bean is enabled and host active.
 */
package com.sy.adsdk.core

class AdPlaybackAction(val host: FeedAdView) : () -> Unit {
    override fun invoke() {
        // 条件不满足时关闭
        if (host.adsBean?.isEnabled() != true || !host.isActive()) {
            host.dismiss()
        }
    }
}
