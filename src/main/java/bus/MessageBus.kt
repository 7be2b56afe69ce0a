package bus

import event.BusEvent
import java.util.concurrent.CopyOnWriteArrayList

/** Hands each posted event to every subscriber, on the posting thread. */
object MessageBus {
    private val subscribers = CopyOnWriteArrayList<(BusEvent) -> Unit>()

    @JvmStatic
    fun subscribe(subscriber: (BusEvent) -> Unit) {
        subscribers.add(subscriber)
    }

    @JvmStatic
    fun unsubscribe(subscriber: (BusEvent) -> Unit) {
        subscribers.remove(subscriber)
    }

    @JvmStatic
    fun post(event: BusEvent) {
        for (s in subscribers) s(event)
    }
}
