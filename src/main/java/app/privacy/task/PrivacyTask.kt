package app.privacy.task

import android.util.Log

import app.ads.callback.InitCallback

import bus.MessageBus

import com.bz._cp
import com.czhj.sdk.common.utils.RomUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.sigmob.sdk.Sigmob

import event.BusEvent

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import privacy.FileScanBlock
import privacy.PrivacyOfficer

import watcher.ResultFile

/**
 * taskType picks the branch in run(). Values 0 to 4 each make one call, and any other value runs
 * the stop-watch branch.
 */
class PrivacyTask(val taskType: Int) : Runnable {
    /**
     * A task built from a callback always takes branch 2. The callback itself is not stored.
     */
    constructor(s: InitCallback) : this(2)

    @OptIn(DelicateCoroutinesApi::class)
    override fun run() {
        when (taskType) {
            0 -> {
                _cp._c()
            }
            1 -> {
                // Only touches the receiver class so that it gets initialised
                AlarmManagerSchedulerBroadcastReceiver.a_5
            }
            2 -> {
                // 初始化成功
                MessageBus.post(BusEvent(8, "initSuccess", null))
            }
            3 -> {
                RomUtils.getRomInfo()
            }
            4 -> {
                // 刷新位置
                Sigmob.updateLocationMonitor()
            }
            else -> {
                // Once stopped is set, this branch does nothing, so running it again after
                // stopping has no effect.
                if (!PrivacyOfficer.stopped.get()) {
                    if (PrivacyOfficer.isDebugEnabled() || PrivacyOfficer.isLogEnabled()) {
                        Log.i("PrivacyOfficer", "call stopWatch")
                    }
                    // The result-file count is taken before any scan starts. It is held in an IntRef
                    // so that every FileScanBlock gets the same counter object. A missing config
                    // or item list gives 0 and no scans.
                    val size = Ref.IntRef()
                    size.element = PrivacyOfficer.config?.items?.filterIsInstance<ResultFile>()?.size ?: 0
                    PrivacyOfficer.config?.items?.filterIsInstance<ResultFile>()?.forEach {
                        GlobalScope.launch(Dispatchers.IO, block = FileScanBlock(it, size, null))
                        // This log depends only on extra being set, not on the debug or log flags
                        // checked above.
                        if (PrivacyOfficer.config?.extra != null) {
                            Log.i("PrivacySentry", "结果文件：${it.filePath}")
                        }
                    }
                }
            }
        }
    }
}
