package app.ads.callback

import java.util.concurrent.ConcurrentHashMap

/**
 * The plugin's ad manager: the item-to-id maps per placement, the per-placement events to the
 * Flutter side and the release of a closed ad's cached view and item.
 */
class AdManager {
    val adIdMaps: MutableMap<String, MutableMap<Any?, Any?>> = ConcurrentHashMap()

    fun sendEvent(placementId: String, event: String, data: Map<String, Any?>) {
        EventTracker.get().track(data + ("placementId" to placementId), event)
    }

    fun releaseAd(adId: String) {
        val registry = UnifiedAdListener.registry.getInstance()
        registry.removeView(adId)
        (registry.placementId as MutableMap<*, *>).remove(adId)
        (registry.adId as MutableMap<*, *>).remove(adId)
    }
}
