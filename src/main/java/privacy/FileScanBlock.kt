package privacy

import cache.RecordCache
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import watcher.ResultFile

/**
 * The stop-watch's coroutine for one result file: writes every recorded call to [resultFile]'s file.
 * [remaining] is shared by the blocks of one stop-watch; the last one to finish marks the watch
 * stopped.
 */
class FileScanBlock(
    val resultFile: ResultFile,
    val remaining: Ref.IntRef,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val file = File(resultFile.filePath)
        file.parentFile?.mkdirs()
        file.bufferedWriter().use { out ->
            for (record in RecordCache.records) {
                out.write(record.thread)
                out.newLine()
                out.write(record.method)
                out.newLine()
                out.write(record.stack)
                out.newLine()
                out.newLine()
            }
        }
        synchronized(remaining) {
            remaining.element--
            if (remaining.element <= 0) {
                PrivacyOfficer.stopped.set(true)
            }
        }
    }
}
