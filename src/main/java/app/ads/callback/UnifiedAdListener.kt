/*
 * Serves two roles, chosen by the constructor. As a listener for one unified ad, it turns
 * exposure, click, install and download callbacks into manager events carrying the ad id. As a
 * registry, its fields hold three concurrent maps. The fields are typed Any and Serializable so
 * that either a manager and two strings or three ConcurrentHashMaps fit in them. Every method
 * casts them back to the type its role needs. The shared registry object lives in the companion
 * object.
 */
package app.ads.callback

import android.view.View
import app.ads.registry.NativeAdViewRegistry
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedAdEventListener
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedDownloadListener

class UnifiedAdListener : AMPSUnifiedDownloadListener, AMPSUnifiedAdEventListener {

    val owner: Any
    val placementId: Serializable
    val adId: Serializable

    /**
     * The event callbacks cast owner to AdManager, so only objects built with this constructor can
     * serve as ad listeners. A registry-form object would throw ClassCastException.
     */
    constructor(manager: AdManager, placementId: String, adId: String) {
        this.owner = manager
        this.placementId = placementId
        this.adId = adId
    }

    // Registry form: the three fields hold the views, native express ads and draw ads by id
    constructor() {
        owner = ConcurrentHashMap<String, View>()
        placementId = ConcurrentHashMap<String, Any>()
        adId = ConcurrentHashMap<String, Any>()
    }

    fun cacheView(view: View, aid: String) {
        // Blank ids are ignored, so a view is never cached under an empty id.
        if (!aid.isBlank()) (owner as ConcurrentHashMap<String, View>)[aid] = view
    }

    /**
     * Unlike cacheView, this has no blank check; removing an absent key changes nothing.
     */
    fun removeView(adId: String) {
        (owner as ConcurrentHashMap<String, View>).remove(adId)
    }

    /**
     * One exposure produces two events with the same id: onAdShow first, then onAdExposure.
     */
    override fun onADExposed() {
        val aid: String = adId as String
        (owner as AdManager).sendEvent(placementId as String, "onAdShow", mapOf("adId" to aid))
        (owner as AdManager).sendEvent(placementId as String, "onAdExposure", mapOf("adId" to aid))
    }


    override fun onADClicked() {
        (owner as AdManager).sendEvent(placementId as String, "onAdClicked", mapOf("adId" to adId as String))
    }

    override fun onInstalled() {
        (owner as AdManager).sendEvent(placementId as String, "onInstalled", mapOf("adId" to adId as String))
    }

    override fun onADExposeError(code: Int, message: String?) {

        (owner as AdManager).sendEvent(placementId as String, "onAdExposureFail", mapOf("adId" to adId as String, "code" to code, "message" to message))
    }

    override fun onDownloadStarted() {
        (owner as AdManager).sendEvent(placementId as String, "onDownloadStarted", mapOf("adId" to adId as String))
    }

    /**
     * position is passed through unchanged, next to the id.
     */
    override fun onDownloadProgressUpdate(position: Int) {
        (owner as AdManager).sendEvent(placementId as String, "onDownloadProgressUpdate", mapOf("position" to position, "adId" to adId as String))
    }

    override fun onDownloadPaused(position: Int) {
        (owner as AdManager).sendEvent(placementId as String, "onDownloadPaused", mapOf("position" to position, "adId" to adId as String))
    }

    override fun onDownloadFailed() {
        (owner as AdManager).sendEvent(placementId as String, "onDownloadFailed", mapOf("adId" to adId as String))
    }

    override fun onDownloadFinished() {
        (owner as AdManager).sendEvent(placementId as String, "onDownloadFinished", mapOf("adId" to adId as String))
    }

    companion object {
        @Volatile
        var instance: UnifiedAdListener? = null
        val registry = NativeAdViewRegistry(11)
    }
}
