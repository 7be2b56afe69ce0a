package com.sy.adsdk.core.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import com.sy.adsdk.core.AdxAd
import com.sy.adsdk.core.AppHost
import com.sy.adsdk.core.DownloadDatabase
import com.sy.adsdk.core.DownloadRecord
import com.sy.adsdk.core.DownloadTask
import com.sy.adsdk.core.DownloadTaskQueue
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.PermissionGroup
import com.sy.adsdk.core.PermissionUtils
import com.sy.adsdk.core.ReceiverCompat
import com.sy.adsdk.core.UuidGenerator
import com.sy.adsdk.core.permission.AdPermissionActivity
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** Keeps the download tasks: running ones in tasks, waiting ones in pending and the queue. */
object SYDownloadProcessor {
    class Manager {
        @JvmField val tasks = ConcurrentHashMap<String, DownloadTask>()
        @JvmField val pending = ConcurrentHashMap<String, DownloadTask>()
        @JvmField val queue = DownloadTaskQueue()

        /** One task runs at a time; the others wait. A task already running or waiting is not added again. */
        fun add(task: DownloadTask) {
            val id = task.info.downloadId
            if (tasks.containsKey(id) || queue.contains(id)) return
            if (tasks.isEmpty()) {
                tasks[id] = task
                task.start()
            } else {
                pending[id] = task
                queue.enqueue(task.info)
            }
        }
    }

    @JvmField val manager = Manager()

    /** An installed app whose download is recorded tells its ad (will_install_pkg). */
    private val installReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val pkg = intent.data?.schemeSpecificPart ?: return
            val record = DownloadDatabase.getInstance().getRecordByPkgName(pkg) ?: return
            send(Intent("com.sy.adsdk.download.will_install_pkg").putExtra("installed_pkg", pkg).putExtra("requestId", record.requestId))
        }
    }

    private val installWatch by lazy {
        ReceiverCompat.registerReceiver(AppHost.getContext(), installReceiver,
            IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") })
    }

    /**
     * Downloads the ad's app. The notify group is asked first (AdPermissionActivity) when it is not
     * granted; the task is added after the answer, whichever it is, and handed to onTask. A URL's
     * record is saved when it is first asked for, so a download that waits or ran before is found
     * again by its URL (the manager adds no task twice) and keeps its file, so it resumes.
     */
    @JvmStatic
    fun download(context: Context, ad: AdxAd, onTask: (SYDownloadTask) -> Unit) {
        val app = ad.apkInfo
        val start = { _: Boolean ->
            installWatch
            val url = app?.downloadUrl ?: ""
            val record = DownloadDatabase.getInstance().getRecordByUrl(url) ?: DownloadRecord().apply {
                downloadId = UuidGenerator.generateId()
                downloadUrl = url
                appName = app?.appName
                appIcon = app?.iconUrl
                appPkgName = app?.packageName
                appVersion = app?.versionName
                destFilePath = File(context.filesDir, "syad/dld/$downloadId.apk").path
                createTime = System.currentTimeMillis()
                suffixType = "apk"
                DownloadDatabase.getInstance().saveRecord(this)
            }
            record.requestId = ad.requestId
            val info = SYDownloadTask(record.downloadId!!, ad.requestId, record.priority, record.createTime)
            onTask(info)
            manager.add(DownloadTask(manager, info, record))
        }
        val granted = PermissionGroup.NOTIFY.permissions.all {
            PermissionUtils.checkPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) start(true) else AdPermissionActivity.launcher.launch(context, "notify", start)
    }

    /** Sends a download broadcast to SYDownloadReceiver: this app only, under its private permission. */
    @JvmStatic
    fun send(intent: Intent) {
        val context = AppHost.getContext() ?: return
        context.sendBroadcast(intent.setPackage(context.packageName), SYDownloadReceiver.permissionHelper.permission)
    }

    /** Runs the next waiting task (highest priority, then oldest) once none runs. */
    @JvmStatic
    fun onTaskRemoved(manager: Manager) {
        if (Logger2.debug) {
            Logger2.log("download task removed, running=${manager.tasks.size}, pending=${manager.pending.size}")
        }
        if (manager.tasks.isNotEmpty()) return
        // Queue entries no longer pending (removed meanwhile) are skipped.
        generateSequence { manager.queue.poll() }.firstNotNullOfOrNull { manager.pending.remove(it.downloadId) }
            ?.let { manager.add(it) }
    }
}
