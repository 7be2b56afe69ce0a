/*
 * Bridges Dart to the AMPS ad loader. Attaching keeps the application context, routes the
 * channel's calls here, hands the channel to the shared EventTracker and registers the draw and
 * native view factories; detaching takes the handler and the channel away again. A load call
 * answers Dart at once with null, and its outcome arrives later as an event: on success every item
 * gets a fresh id cached under its placement, the ids are sent, then each item gets its listener.
 * Dart then opens a platform view with one of those ids.
 */
package app.ads.callback

import ads.listener.NativeAdInstanceView
import ads.listener.NativeAdView
import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.util.LinkedHashMap
import java.util.UUID
import xyz.calretra.amps.AMPSAdLoader
import xyz.calretra.amps.ad.draw.AMPSDrawLoadEventListener
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo
import xyz.calretra.amps.ad.unified.AMPSUnifiedLoadEventListener
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem
import xyz.calretra.amps.common.AMPSError

/**
 * The plug-in the Flutter host attaches: its method channel carries the ad events (EventTracker),
 * Dart's calls load native express, draw and unified ads through the AMPS core (placementId, width,
 * height) or release one (adId), and a loaded draw / native ad id is shown in a platform view
 * (creation arguments {"adId"}).
 */
class AmpsAdPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private val manager = AdManager()
    private var channel: MethodChannel? = null
    /**
     * Set on attach; a method call before then throws, as the lateinit property is still unset.
     */
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
        // From here on every AdManager event goes out on this channel.
        EventTracker.get().channel = channel
        binding.platformViewRegistry.registerViewFactory(DRAW_VIEW, factory { c, adId, id -> NativeAdView(c, adId, id) })
        binding.platformViewRegistry.registerViewFactory(NATIVE_VIEW, factory { c, adId, id -> NativeAdInstanceView(c, adId, id) })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        // With no channel, EventTracker drops later events, such as those of loads still under
        // way.
        EventTracker.get().channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Missing arguments become an empty placement and zero sizes, passed on unchecked.
        val placementId = call.argument<String>("placementId") ?: ""
        val width = call.argument<Int>("width") ?: 0
        val height = call.argument<Int>("height") ?: 0
        when (call.method) {
            "loadNativeExpressAd" -> AMPSAdLoader.loadNativeAd(context, placementId, width, height, NativeLoadListener(manager, placementId))
            "loadDrawAd" -> AMPSAdLoader.loadDrawAd(context, placementId, width, height, object : AMPSDrawLoadEventListener() {
                override fun onAmpsAdLoad(infoList: MutableList<AMPSDrawAdExpressInfo>?) = loaded(placementId, "Draw_loadOk", infoList) { item, aid, cache ->
                    item.setAMPSDrawAdExpressListener(DrawAdListener(manager, placementId, aid, cache, item))
                    item.render()
                }

                override fun onAmpsAdFailed(error: AMPSError?) = failed(placementId, "Draw_loadFail", error)
            })
            "loadUnifiedAd" -> AMPSAdLoader.loadUnifiedAd(context, placementId, width, height, object : AMPSUnifiedLoadEventListener() {
                override fun onAmpsAdLoad(items: MutableList<AMPSUnifiedNativeItem>?) = loaded(placementId, "loadOk", items) { item, aid, _ ->
                    // the registry's native map holds the unified item for its platform view
                    (UnifiedAdListener.registry.getInstance().placementId as MutableMap<String, Any>)[aid] = item
                    item.setAMPSUnifiedAdEventListener(UnifiedAdListener(manager, placementId, aid))
                }

                override fun onAmpsAdFailed(error: AMPSError?) = failed(placementId, "loadFail", error)
            })
            "releaseAd" -> manager.releaseAd(call.argument<String>("adId") ?: "")
            else -> return result.notImplemented()
        }
        // Reached by every known method before any ad has loaded; a load's result comes only as an
        // event.
        result.success(null)
    }

    /** Gives each item a 32-hex id in the placement's map, sends the ids, then sets each item going. */
    private fun <T : Any> loaded(placementId: String, event: String, items: List<T?>?, start: (T, String, MutableMap<Any?, Any?>) -> Unit) {
        // Keys are the items, so a null or empty list gives no ids, yet the event below still goes
        // out with an empty list.
        val ids = items.orEmpty().filterNotNull().associateWith { UUID.randomUUID().toString().replace("-", "") }
        // The placement's map is cleared and refilled in place, so ids of an earlier load are gone
        // and this one map instance is what each draw listener gets.
        val cache = manager.adIdMaps.getOrPut(placementId) { LinkedHashMap() }.apply { clear(); putAll(ids) }
        // Sent before start runs, so Dart has every id before any item's own events.
        manager.sendEvent(placementId, event, mapOf("adIds" to ids.values.toList()))
        ids.forEach { (item, aid) -> start(item, aid, cache) }
    }

    /**
     * The code is -1 when the error or its code is null.
     */
    private fun failed(placementId: String, event: String, error: AMPSError?) =
        manager.sendEvent(placementId, event, mapOf("code" to (error?.code?.toInt() ?: -1), "message" to error?.message))

    private fun factory(make: (Context, String, String) -> PlatformView) = object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
        // Creation arguments must be a map with a String adId, else the cast throws; the view id
        // becomes the instance id.
        override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
            make(context, (args as Map<*, *>)["adId"] as String, viewId.toString())
    }

    companion object {
        const val CHANNEL = "amps_ad"
        const val DRAW_VIEW = "amps_draw_view"
        const val NATIVE_VIEW = "amps_native_view"
    }
}
