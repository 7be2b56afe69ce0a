package app.async

/** Where an event goes: the name of the transport backend that sends it. */
class TransportTarget(val backendName: String)

/** One event to send, with the metadata a backend adds. */
data class TransportEvent(val payload: String, val metadata: Map<String, String> = emptyMap())
