package com.sy.adsdk.core.download

import com.sy.adsdk.core.DownloadTask
import com.sy.adsdk.core.DownloadTaskQueue
import com.sy.adsdk.core.Logger2
import java.util.concurrent.ConcurrentHashMap

/** Keeps the download tasks: running ones in tasks, waiting ones in pending and the queue. */
object SYDownloadProcessor {
    class Manager {
        @JvmField val tasks = ConcurrentHashMap<String, DownloadTask>()
        @JvmField val pending = ConcurrentHashMap<String, DownloadTask>()
        @JvmField val queue = DownloadTaskQueue()
    }

    @JvmStatic
    fun onTaskRemoved(manager: Manager) {
        if (Logger2.debug) {
            Logger2.log("download task removed, running=${manager.tasks.size}, pending=${manager.pending.size}")
        }
    }
}
