package app.transport

import app.async.TransportEvent

/** A transport backend; decorate adds what the backend sends with each event. */
fun interface DecoratingBackend {
    fun decorate(event: TransportEvent): TransportEvent
}
