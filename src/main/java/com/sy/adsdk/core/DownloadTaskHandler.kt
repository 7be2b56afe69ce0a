/*
 * A function-typed SYDownloadTask callback bound to a BaseAdView; invoking it has no effect.
 */
package com.sy.adsdk.core

import com.sy.adsdk.core.download.SYDownloadTask

internal class DownloadTaskHandler(private val owner: BaseAdView) : (SYDownloadTask) -> Unit {
    override fun invoke(task: SYDownloadTask) {

    }
}
