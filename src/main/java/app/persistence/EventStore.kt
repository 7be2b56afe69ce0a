package app.persistence

import app.async.TransportEvent
import app.async.TransportTarget

/** Stores events per target; runGuarded runs an action on the store under its lock. */
class EventStore {
    val events = ArrayList<Pair<TransportTarget, TransportEvent>>()

    @Synchronized
    fun <T> runGuarded(action: () -> T): T = action()

    fun persist(target: TransportTarget, event: TransportEvent) {
        events.add(target to event)
    }
}
