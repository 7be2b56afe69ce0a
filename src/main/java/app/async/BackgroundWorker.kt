/*
 * Packs several unrelated background jobs into one Runnable: the integer kind picks a branch in
 * run, and payload is cast to the type that branch needs, so a mismatched pair fails with
 * ClassCastException when the job runs rather than when it is built. The branches keep no state of
 * their own. Branch 1 reads and clears counters held on IdentifierClient, and the final branch
 * drains tasks from a TaskScheduler under its lock. Every kind outside 0 to 7 takes that scheduler
 * branch.
 */
package app.async

import android.content.ContentValues
import android.net.Uri
import android.util.Log
import android.view.View
import app.common.ValueHolder
import app.connection.ApiManager
import app.connection.ClientConnection
import app.download.DownloadTask
import app.identifier.IdentifierClient
import app.logging.TaskLogger
import app.tasks.Task
import app.tasks.TaskScheduler
import app.web.WebContainer
import com.android.billingclient.api.K
import com.android.billingclient.api.O
import com.android.billingclient.api.U
import com.byazt.zz.Downloader
import com.google.android.gms.internal.play_billing.zzie
import java.util.logging.Level

/** Runs one of several background jobs, chosen by [kind], on [payload]. */
class BackgroundWorker(
    val payload: Any?,
    val kind: Int
) : Runnable {

    // The manager is accepted but not kept.
    constructor(manager: ApiManager, payload: O) : this(payload, 5)

    override fun run() {
        when (kind) {
            0 -> {
                val job = payload as Runnable
                // Exceptions from the wrapped job are logged and swallowed, so the executor thread
                // keeps running; Errors are not caught and still propagate.
                try {
                    job.run()
                } catch (e: Exception) {
                    TaskLogger.logError("Executor", e, "Background execution failure.")
                }
            }

            1 -> {

                val client = payload as IdentifierClient
                // Sums all twelve counters to decide whether there is anything to report; with
                // every counter at zero, nothing is inserted and nothing is reset.
                val total =
                    IdentifierClient.oaidFirstCount + IdentifierClient.oaidSecondCount + IdentifierClient.oaidThirdCount + IdentifierClient.oaidFourthCount + IdentifierClient.vaidFirstCount + IdentifierClient.vaidSecondCount + IdentifierClient.vaidThirdCount + IdentifierClient.vaidFourthCount + IdentifierClient.aaidFirstCount + IdentifierClient.aaidSecondCount + IdentifierClient.aaidThirdCount + IdentifierClient.aaidFourthCount

                if (total > 0) {
                    val contentValues = arrayOfNulls<ContentValues>(1)
                    val values = ContentValues()
                    // Each identifier family becomes one column, holding whatever encodeCounts
                    // makes of the client and that family's four counters.
                    values.put(
                        "oaid",
                        IdentifierClient.encodeCounts(
                            client,
                            IdentifierClient.oaidFirstCount,
                            IdentifierClient.oaidSecondCount,
                            IdentifierClient.oaidThirdCount,
                            IdentifierClient.oaidFourthCount
                        )
                    )
                    values.put(
                        "vaid",
                        IdentifierClient.encodeCounts(
                            client,
                            IdentifierClient.vaidFirstCount,
                            IdentifierClient.vaidSecondCount,
                            IdentifierClient.vaidThirdCount,
                            IdentifierClient.vaidFourthCount
                        )
                    )
                    values.put(
                        "aaid",
                        IdentifierClient.encodeCounts(
                            client,
                            IdentifierClient.aaidFirstCount,
                            IdentifierClient.aaidSecondCount,
                            IdentifierClient.aaidThirdCount,
                            IdentifierClient.aaidFourthCount
                        )
                    )
                    contentValues[0] = values
                    val database = IdentifierClient.database
                    val URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo")
                    if (URI != null) {
                        try {
                            // bulkInsert returns the number of rows the provider reports
                            // inserting, and that number is only logged. A failure is caught below
                            // and the counters are still cleared afterwards, so counts from a
                            // failed insert are not sent again.
                            Log.d(
                                "VMS_SDK_DB",
                                "insert:" + database.context.getContentResolver().bulkInsert(
                                    URI,
                                    contentValues
                                )
                            )
                        } catch (exception: Exception) {
                            Log.e("VMS_SDK_DB", "return insert is error")
                        }
                    }

                    // 清空要重新赋值
                    IdentifierClient.aaidSecondCount = 0
                    IdentifierClient.aaidFirstCount = 0

                    IdentifierClient.vaidSecondCount = 0
                    IdentifierClient.vaidFirstCount = 0

                    IdentifierClient.oaidSecondCount = 0
                    IdentifierClient.oaidFirstCount = 0

                    IdentifierClient.aaidFourthCount = 0
                    IdentifierClient.aaidThirdCount = 0

                    IdentifierClient.vaidFourthCount = 0
                    IdentifierClient.vaidThirdCount = 0

                    IdentifierClient.oaidFourthCount = 0
                    IdentifierClient.oaidThirdCount = 0
                }
            }

            2 -> {
                // Calls s(0) on the object in the payload's d field. It then passes the single
                // value read from U.k to r, together with the EXECUTE_ASYNC_TIMEOUT code, and
                // passes the same value to c on the payload.
                val client = payload as K
                val result = client.d
                result.s(0)
                val timeoutResult = U.k
                result.r(timeoutResult, zzie.EXECUTE_ASYNC_TIMEOUT)
                client.c(timeoutResult)
            }

            3 -> {
                val job = payload as ClientConnection
                job.process()
            }

            4 -> {
                val holder = payload as ValueHolder
                // The holder's value must be a ClientConnection, and the disconnect reason names
                // the client's runtime class.
                val connection = holder.value as ClientConnection
                val client = connection.client
                client.disconnect(client.javaClass.name + " disconnecting because it was signed out.")
            }

            5 -> {
                throw NullPointerException()
            }

            6 -> {
                val request = payload as DownloadTask
                Downloader.getInstance(request.context).resume(request.item.getId())
            }

            7 -> {
                val container = payload as WebContainer
                // INVISIBLE hides the overlay while keeping its layout space, and the page is
                // reloaded only after the overlay is hidden.
                container.overlayView.setVisibility(View.INVISIBLE)
                container.page.webView.reload()
            }

            else -> {
                val dispatcher = payload as TaskScheduler
                // The runner count is raised and the first task taken in one block locked on the
                // scheduler. When no task is ready, the branch ends at once.
                val firstTask = synchronized(dispatcher) {
                    dispatcher.runnerCount++
                    dispatcher.nextTask()
                }
                if (firstTask != null) {
                    var currentTask: Task = firstTask
                    // The thread takes each task's name while that task runs, and the finally
                    // block restores the thread's own name whether the loop returns or throws.
                    val calleeThread = Thread.currentThread()
                    val oldName = calleeThread.name
                    try {
                        while (true) {
                            try {
                                calleeThread.name = currentTask.name
                                // A task without a queue throws here; the outer catch then reports
                                // it through afterRun with success false before rethrowing.
                                val queue = currentTask.queue!!
                                val logger = dispatcher.logger
                                // startNanos stays -1 when FINE logging is off, and it is read
                                // only on the logging paths, so timing is measured only when
                                // logging.
                                var startNanos = -1L
                                val loggingEnabled = logger.isLoggable(Level.FINE)
                                if (loggingEnabled) {
                                    startNanos = System.nanoTime()
                                    TaskLogger.logTask(logger, currentTask, queue, "starting")
                                }
                                var elapsedNanos = -1L
                                try {
                                    // The value runOnce returns is handed to afterRun. If runOnce
                                    // throws, that failure is reported below with an explicit -1
                                    // instead.
                                    elapsedNanos = currentTask.runOnce()
                                } catch (e: Throwable) {
                                    if (loggingEnabled) {
                                        TaskLogger.logTask(
                                            logger,
                                            currentTask,
                                            queue,
                                            "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - startNanos)
                                        )
                                    }
                                    // The failure is rethrown after logging so that the outer
                                    // catch records it in the scheduler.
                                    throw e
                                }
                                if (loggingEnabled) {
                                    val duration = System.nanoTime() - startNanos
                                    TaskLogger.logTask(
                                        logger,
                                        currentTask,
                                        queue,
                                        "finished run in " + TaskLogger.formatDuration(duration)
                                    )
                                }
                                // Recording the finished run and taking the next task happen in
                                // one locked block, so the next task is picked with this run
                                // already accounted for. A null result means nothing is ready, and
                                // the runner exits.
                                val nextTask = synchronized(dispatcher) {
                                    TaskScheduler.afterRun(dispatcher, currentTask, elapsedNanos, true)
                                    dispatcher.nextTask()
                                }
                                if (nextTask == null) {
                                    return
                                }
                                currentTask = nextTask
                            } catch (e: Throwable) {
                                // Any throwable, including one thrown by afterRun or nextTask
                                // above, marks the current task as failed with elapsed -1. An
                                // interrupt is re-asserted on the thread and ends this runner
                                // quietly; anything else is rethrown out of run.
                                synchronized(dispatcher) { TaskScheduler.afterRun(dispatcher, currentTask, -1L, false) }
                                if (e is InterruptedException) {
                                    Thread.currentThread().interrupt()
                                } else {
                                    throw e
                                }
                                return
                            }
                        }
                    } finally {
                        calleeThread.name = oldName
                    }
                }
            }
        }
    }
}
