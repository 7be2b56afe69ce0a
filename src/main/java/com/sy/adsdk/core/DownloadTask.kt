package com.sy.adsdk.core

import com.sy.adsdk.core.download.SYDownloadProcessor
import com.sy.adsdk.core.download.SYDownloadTask

/** A download task as its manager keeps it. */
class DownloadTask(@JvmField val manager: SYDownloadProcessor.Manager, @JvmField val info: SYDownloadTask)
