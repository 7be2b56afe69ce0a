package event

/** One message on the bus: its code, its name and an optional payload. */
data class BusEvent(val code: Int, val name: String, val data: Any?)
