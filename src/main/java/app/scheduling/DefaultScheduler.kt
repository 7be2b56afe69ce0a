package app.scheduling

import app.persistence.EventStore
import app.transport.DecoratingBackend
import java.util.logging.Logger

/** Schedules events: looks up the target's backend, then stores the decorated event under the guard. */
class DefaultScheduler(val backendRegistry: Map<String, DecoratingBackend>, val guard: EventStore) {
    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger(DefaultScheduler::class.java.name)
    }
}
