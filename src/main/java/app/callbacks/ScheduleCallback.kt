package app.callbacks

/** Told the outcome of scheduling an event: null when it was stored, else the error. */
fun interface ScheduleCallback {
    fun onSchedule(error: Throwable?)
}
