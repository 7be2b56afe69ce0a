/*
 * Callback that, once a device id exists, sends every event held back while waiting for it and
 * then empties the hold list; the string passed in is not read.
 */
package com.sy.adsdk.core

internal class PendingQueueFlusher(private val owner: Analytics) : Function1<String, Unit> {
    override fun invoke(it: String) {
        try {
            SdkLogger.debug("deviceId generate success, try send pending list, size=${owner.pendingEvents.size}")

            if ( owner.pendingEvents.isNotEmpty() ) {
                for (event in owner.pendingEvents) {
                    owner.send(event.eventKey, event)
                }
                // Cleared only after the loop, so the list is not changed while the for loop walks
                // it.
                owner.pendingEvents.clear()
            }
        } catch (e: Throwable) {
            SdkLogger.error(e)
        }
    }

}
