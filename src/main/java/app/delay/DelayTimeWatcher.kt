/*
 * Counts down the given time with a tick each minute and runs the owner's callback as a WatchTask
 * on every tick and again when the countdown finishes, logging each step when debug or log output
 * is on.
 */
package app.delay

import android.os.CountDownTimer
import android.util.Log

import net.melroro.DelayedWatch

import privacy.PrivacyOfficer

import watcher.WatchTask

class DelayTimeWatcher(
    val owner: DelayedWatch,
    totalTime: Long,
) : CountDownTimer(totalTime, 60_000) {

    override fun onFinish() {
        if (PrivacyOfficer.isDebugEnabled() || PrivacyOfficer.isLogEnabled()) {
            Log.i("PrivacyOfficer", "DelayTimeWatcher onFinish")
        }
        (owner.callback as WatchTask).run()
    }

    override fun onTick(millisUntilFinished: Long) {
        // The message is built even when logging is off.
        val msg = "DelayTimeWatcher onTick $millisUntilFinished"
        if (PrivacyOfficer.isDebugEnabled() || PrivacyOfficer.isLogEnabled()) {
            Log.i("PrivacyOfficer", msg)
        }
        (owner.callback as WatchTask).run()
    }
}
