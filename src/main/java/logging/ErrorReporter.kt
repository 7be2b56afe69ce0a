package logging

import android.util.Log

/** Reports a caught error to the log. */
object ErrorReporter {
    @JvmStatic
    fun report(t: Throwable) {
        Log.w("ErrorReporter", t)
    }
}
