/*
 * Forwards the render, show, click and close callbacks of one draw ad to the bridge as events with
 * a "Draw_" prefix, each carrying the ad's id. A successful render with a view records the ad and
 * its view under that id in the shared registry. Closing undoes both and drops the ad from
 * infoMap, so the id can be looked up only between render and close.
 */
package app.ads.callback

import android.view.View
import java.util.concurrent.ConcurrentHashMap
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo

internal class DrawAdListener(
    private val bridge: AdEventBridge,
    private val placementId: String,
    private val adId: String,
    private val infoMap: MutableMap<Any?, Any?>,
    private val adItem: AMPSDrawAdExpressInfo
) : AMPSDrawAdExpressListener() {

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        val aid = adId
        // With a null view nothing is stored, yet the success event is still sent, so that id can
        // never be looked up later.
        if (view != null) {
            val viewRegistry = UnifiedAdListener.registry.getInstance()
            // the registry's third map holds the draw ads by id
            if (!aid.isBlank()) {
                (viewRegistry.adId as ConcurrentHashMap<String, AMPSDrawAdExpressInfo>)[aid] = adItem
            }
            UnifiedAdListener.registry.getInstance().cacheView(view, aid)
        }
        bridge.sendEvent(placementId, "Draw_onRenderSuccess", mapOf("adId" to aid))
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        bridge.sendEvent(placementId, "Draw_onRenderFail", mapOf("adId" to adId, "code" to code, "message" to message))
    }

    override fun onAdShow() {
        bridge.sendEvent(placementId, "Draw_onAdShow", mapOf("adId" to adId))
    }

    override fun onAdClicked() {
        bridge.sendEvent(placementId, "Draw_onAdClicked", mapOf("adId" to adId))
    }

    override fun onAdClosed(view: View?) {
        val aid = adId
        // adItem itself is the key here, not its id string.
        infoMap.remove(adItem)
        // Inside with(bridge) the sendEvent call below goes to the bridge.
        with(bridge) {
            UnifiedAdListener.registry.getInstance().removeView(aid)
            val viewRegistry = UnifiedAdListener.registry.getInstance()
            // Blank ids were never stored at render time, so skipping them keeps close in step
            // with render.
            if (!aid.isBlank()) {
                (viewRegistry.adId as ConcurrentHashMap<String, AMPSDrawAdExpressInfo>).remove(aid)
            }

            sendEvent(placementId, "Draw_onAdClosed", mapOf("adId" to aid))
        }
    }

}
