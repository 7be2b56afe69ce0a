package app.tasks

/**
 * A unit of work run by a TaskScheduler's runners. runOnce returns the delay in nanoseconds before
 * it should run again, or -1 when it is done.
 */
abstract class Task(val name: String, var queue: String? = null) {
    abstract fun runOnce(): Long
}
