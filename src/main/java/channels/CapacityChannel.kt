package channels

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/** A kotlinx channel with a buffer of [capacity] elements (a full buffer suspends the sender). */
open class CapacityChannel<E>(capacity: Int, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND) :
    Channel<E> by Channel(capacity, onBufferOverflow)
