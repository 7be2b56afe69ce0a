package net.melroro

import android.os.CountDownTimer

/** A delayed watch: callback runs on each tick of the timer started for delayMillis. */
class DelayedWatch(val delayMillis: Long?, val callback: Any?) {
    var timer: CountDownTimer? = null
}
