package privacy

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The privacy guard's state: its context, its config, and the flags that stop recording and the
 * stop-watch.
 */
object PrivacyOfficer {
    /** When set, call traces are no longer kept in RecordCache (listeners still hear them). */
    @JvmField
    val recordingDisabled = AtomicBoolean(false)

    /** Set once the stop-watch has written its result files. */
    @JvmField
    val stopped = AtomicBoolean(false)

    @JvmStatic
    var config: PrivacyConfig? = null

    private var context: Context? = null

    @JvmStatic
    fun init(context: Context, config: PrivacyConfig?) {
        this.context = context.applicationContext ?: context
        this.config = config
    }

    @JvmStatic
    fun getContext(): Context? = context

    @JvmStatic
    fun isDebugEnabled(): Boolean = config?.debug == true

    @JvmStatic
    fun isLogEnabled(): Boolean = config?.enableLog == true
}
