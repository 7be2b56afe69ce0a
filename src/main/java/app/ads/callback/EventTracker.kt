package app.ads.callback

import io.flutter.plugin.common.MethodChannel

/**
 * The one way AMPS ad events reach the Flutter side: each event is invoked on the plugin's method
 * channel under its name, with its fields as the arguments. Without a channel nothing is sent.
 */
class EventTracker private constructor() {
    @Volatile
    var channel: MethodChannel? = null

    fun track(data: Map<String, Any?>, event: String) {
        channel?.invokeMethod(event, data)
    }

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun get(): EventTracker = instance
    }
}
