package app.scheduling

import app.async.TransportEvent
import app.async.TransportTarget

/** A guarded step of a scheduler; kind 0 stores the event for its target. */
class SchedulerAction(
    val kind: Int,
    val scheduler: DefaultScheduler,
    val target: TransportTarget,
    val event: TransportEvent,
) : () -> Any? {
    override fun invoke(): Any? {
        scheduler.guard.persist(target, event)
        return null
    }
}
