package privacy

/**
 * What the privacy guard is set up with: who hears each recorded call, the watch items (result
 * file writers among them), and an extra payload that turns on the result-file log.
 */
class PrivacyConfig(
    @JvmField var listeners: MutableList<RecordListener>? = null,
    @JvmField var items: List<Any>? = null,
    @JvmField var extra: Any? = null,
    @JvmField var debug: Boolean = false,
    @JvmField var enableLog: Boolean = false,
)

/** Hears every privacy call trace. */
fun interface RecordListener {
    fun onRecord(threadName: String, methodLog: String, stackTrace: String)
}
