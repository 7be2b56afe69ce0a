package com.sy.adsdk.core

import com.sy.adsdk.api.internal.AdCodeConfig
import org.json.JSONObject

/** The request side of a loaded ad: which slot and code it came from and the request ids. */
open class AdBean {
    @JvmField var adCodeConfig: AdCodeConfig? = null
    @JvmField var requestId: String? = null
    @JvmField var crequestId: String? = null
    @JvmField var reqCountOfDay: Int = 0
    @JvmField var mediaRequestId: String? = null
    @JvmField var encodedEventJson: String? = null

    val slotId: String get() = adCodeConfig?.slotId ?: ""
    val adCodeId: String get() = adCodeConfig?.adCode ?: ""
}

/**
 * One parsed ad of the ad exchange (the JSON of one item of its "ads" list) with its state while
 * it is loaded, shown and clicked.
 */
class AdxAd(json: JSONObject) : AdBean() {
    @JvmField val clickInfo = ClickInfo(json)
    val extConfig = AdExtConfig(json.optJSONObject("ext") ?: JSONObject())

    /** The ad's JSON text, handed to the plugin's opener; nulled once it has been read. */
    var rawJson: String? = json.toString()
    var originData: String?
        get() = rawJson
        set(value) { rawJson = value }

    @Volatile var destroyed = false
    var deepSuccessReported = false
    var deepFailReported = false
    var calledMedia = false
    /** What an aggregator told about this ad (SYUnstableOuterApi), sent along with its events. */
    val mediaParams: MutableMap<String, Any?> = LinkedHashMap()

    val adId: String? get() = clickInfo.adId
    val appInfo: AppInfo? get() = clickInfo.adApp
    val apkInfo: AppInfo? get() = clickInfo.adApp
    val trackers: DeeplinkInfo? get() = clickInfo.events
    val videoUrl: String? get() = clickInfo.creative?.videoUrl
    val landingPage: String? get() = clickInfo.creative?.landingPage
    val templateInfo: TemplateInfo? get() = clickInfo.creative?.let { TemplateInfo(StyleInfo(it.template)) }
    val destroyFlag: Boolean get() = destroyed
    val isTouchable: Boolean get() = clickInfo.blockClick == 0
    val isShakeEnabled: Boolean get() = extConfig.triggerAngle > 0

    fun dpUrl(): String? = clickInfo.creative?.deeplink
    fun appName(): String? = clickInfo.adApp?.appName
    fun materialUrl(): String? = clickInfo.creative?.let { it.videoUrl ?: it.imageUrl }
    fun isManualPlay(): Boolean = clickInfo.creative?.manualPlay == true
    fun isEnabled(): Boolean = !destroyed
    fun toAdData(): String? = rawJson

    /** The ids every tracker URL of this ad carries. */
    fun reportParams(): Map<String, String>? = mapOf(
        "slotid" to slotId, "adcodeid" to adCodeId, "adid" to (adId ?: ""), "requestid" to (requestId ?: "")
    )

    /** A fresh event about this ad: its slot, code, ad and request ids and what the aggregator told. */
    fun toEventParams(): EventParams = EventParams().also { p ->
        p.slotId = slotId
        p.requestId = requestId
        p.put("adcodeid", adCodeId)
        p.put("adid", adId)
        p.put("adtype", adCodeConfig?.adType)
        mediaParams.forEach { p.put(it.key, it.value) }
    }

    fun newEvent(): EventParams = toEventParams()
    fun buildParams(): EventParams = toEventParams()
    fun getEventParams(): EventParams = toEventParams()
}
