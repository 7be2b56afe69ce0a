package app.logging

import android.util.Log
import app.tasks.Task
import java.util.logging.Level
import java.util.logging.Logger

object TaskLogger {
    @JvmStatic
    fun logError(tag: String, e: Throwable, message: String) {
        Log.e(tag, message, e)
    }

    @JvmStatic
    fun logTask(logger: Logger, task: Task, queue: String, message: String) {
        logger.log(Level.FINE, "$queue ${String.format("%-22s", message)}: ${task.name}")
    }

    /** A duration in nanoseconds as a short text, e.g. "  3 ms" (OkHttp's task-log form). */
    @JvmStatic
    fun formatDuration(nanos: Long): String = okhttp3.internal.concurrent.formatDuration(nanos)
}
