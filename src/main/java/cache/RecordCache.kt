package cache

import java.util.concurrent.CopyOnWriteArrayList
import record.CallRecord

/** The recorded privacy calls, in call order. */
object RecordCache {
    @JvmField
    val records: MutableList<CallRecord> = CopyOnWriteArrayList()
}
