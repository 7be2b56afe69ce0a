package app.tasks

import java.util.logging.Logger

/** Holds the tasks ready to run; runners take them in order with nextTask. */
class TaskScheduler(val logger: Logger = Logger.getLogger(TaskScheduler::class.java.name)) {
    var runnerCount = 0
    val readyTasks = ArrayDeque<Task>()

    @Synchronized
    fun schedule(task: Task) {
        readyTasks.addLast(task)
    }

    fun nextTask(): Task? = readyTasks.removeFirstOrNull()

    companion object {
        /** A task that finished normally and asks to run again goes back at the end of the queue. */
        @JvmStatic
        fun afterRun(scheduler: TaskScheduler, task: Task, delayNanos: Long, completedNormally: Boolean) {
            if (completedNormally && delayNanos != -1L) {
                scheduler.readyTasks.addLast(task)
            }
        }
    }
}
