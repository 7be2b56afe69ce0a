/*
 * Handles the result of one native load for a placement. Each returned ad gets a fresh id, and all
 * the ids go out in a single loadOk event. Only then does every ad get its own
 * NativeAdExpressListener and start rendering. A failed load is reported as loadFail.
 */
package app.ads.callback

import java.util.LinkedHashMap
import java.util.UUID
import xyz.calretra.amps.ad.nativead.AMPSNativeLoadEventListener
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo
import xyz.calretra.amps.common.AMPSError

internal class NativeLoadListener(private val manager: AdManager, private val placementId: String) :
    AMPSNativeLoadEventListener() {

    override fun onAmpsAdLoad(infoList: MutableList<AMPSNativeAdExpressInfo>?) {
        val cache = manager.adIdMaps.getOrPut(placementId) { LinkedHashMap() }
        // Clearing drops the previous batch's ids for this placement, so only ads from the latest
        // load resolve.
        cache.clear()

        // A null list still sends loadOk, with an empty adIds list.
        val adIds: List<String> = infoList?.filterNotNull()?.map { item ->
            val aid = UUID.randomUUID().toString().replace("-", "") //32位
            cache[item] = aid
            aid
        } ?: emptyList()
        // loadOk is sent before any render starts, so render events only name ids the receiver
        // already has.
        manager.sendEvent(placementId, "loadOk", mapOf("adIds" to adIds))


        infoList?.filterNotNull()?.forEach { item ->
            val aid = cache[item] as String? ?: return@forEach
            item.setAMPSNativeAdExpressListener(
                NativeAdExpressListener(
                    manager,
                    placementId,
                    aid,
                    cache,
                    item,
                    0
                )
            )
            item.render()
        }
    }

    override fun onAmpsAdFailed(error: AMPSError?) {
        manager.sendEvent(
            placementId,
            "loadFail",
            mapOf("code" to (error?.code?.toInt() ?: -1), "message" to error?.message))
    }
}
