/*
 * Relays the lifecycle callbacks of one native ad to the manager as events keyed by placement,
 * each carrying the ad's id. kind decides what adItem is: 0 means an AMPSNativeAdExpressInfo and
 * any other value an AMPSUnifiedNativeItem. The casts in the render and close paths throw
 * ClassCastException if adItem does not match. A render success caches the view under the id in
 * the shared registry, and for kind 0 also stores the ad there. On close the ad leaves infoMap and
 * the manager releases its id before the close event goes out.
 */
package app.ads.callback

import android.view.View
import java.util.concurrent.ConcurrentHashMap
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem

internal class NativeAdExpressListener(
    private val manager: AdManager,
    private val placementId: String,
    private val adId: String,
    private val infoMap: MutableMap<Any?, Any?>,
    private val adItem: Any,
    private val kind: Int
) : AMPSNativeAdExpressListener() {

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        when (kind) {
            0 -> {
                val aid = adId
                // With a null view neither map is touched, yet renderSuccess is still sent.
                if (view != null) {
                    val viewRegistry = UnifiedAdListener.registry.getInstance()
                    val info = adItem as AMPSNativeAdExpressInfo
                    // the registry's second map holds the native express ads by id
                    if (!aid.isBlank()) {
                        (viewRegistry.placementId as ConcurrentHashMap<String, AMPSNativeAdExpressInfo>)[aid] = info
                    }
                    UnifiedAdListener.registry.getInstance().cacheView(view, aid)
                }
                manager.sendEvent(placementId, "renderSuccess", mapOf("adId" to aid))
            }

            else -> {
                val aid = adId
                // For non-zero kinds only the view goes into the registry; the ad object is not
                // stored there.
                if (view != null) {
                    UnifiedAdListener.registry.getInstance().cacheView(view, aid)
                }
                manager.sendEvent(placementId, "renderSuccess", mapOf("adId" to aid))
            }
        }
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {

        // Both branches send the same payload, and message may be null.
        when (kind) {
            0 -> {
                manager.sendEvent(
                    placementId,
                    "renderFailed",
                    mapOf("adId" to adId, "code" to code, "message" to message)
                )

            }

            else -> {
                manager.sendEvent(
                    placementId,
                    "renderFailed",
                    mapOf("adId" to adId, "code" to code, "message" to message)
                )

            }
        }


    }

    override fun onAdShow() {
        when (kind) {
            0 -> {
                manager.sendEvent(placementId, "onAdShow", mapOf("adId" to adId))

            }

            else -> {
                manager.sendEvent(placementId, "onAdShow", mapOf("adId" to adId))
            }
        }

    }

    override fun onAdClicked() {
        when (kind) {
            0 -> {
                manager.sendEvent(placementId, "onAdClicked", mapOf("adId" to adId))

            }

            else -> {
                manager.sendEvent(placementId, "onAdClicked", mapOf("adId" to adId))
            }
        }

    }

    override fun onAdClosed(view: View?) {
        when (kind) {
            0 -> {
                val aid = adId
                // The cast fixes the key to the kind-0 class, so a mismatched adItem throws before
                // the manager hears anything.
                infoMap.remove(adItem as AMPSNativeAdExpressInfo)
                // Removal and releaseAd both finish before onAdClosed is sent.
                manager.releaseAd(aid)
                manager.sendEvent(placementId, "onAdClosed", mapOf("adId" to aid))
            }

            else -> {
                val aid = adId
                infoMap.remove(adItem as AMPSUnifiedNativeItem)
                manager.releaseAd(aid)
                manager.sendEvent(placementId, "onAdClosed", mapOf("adId" to aid))

            }
        }

    }
}
