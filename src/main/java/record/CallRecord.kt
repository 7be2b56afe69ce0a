package record

/** One recorded privacy call: the thread line, the method description and the caller stack. */
data class CallRecord(val thread: String, val method: String, val stack: String)
