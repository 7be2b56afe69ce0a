package channels

import kotlinx.coroutines.channels.BufferOverflow

/** A kotlinx channel of [capacity] elements that drops by [onBufferOverflow] when full. */
open class OverflowChannel<E>(capacity: Int, onBufferOverflow: BufferOverflow) :
    CapacityChannel<E>(capacity, onBufferOverflow)
