/*
 * Models of one ad exchange item, built straight from its JSON. ClickInfo reads the item's fields
 * and builds AppInfo, CreativeInfo and DeeplinkInfo from its ad_app, creative and events objects
 * when they are present. Missing string keys read as empty strings through optString, missing
 * numbers read as 0, and absent arrays give null lists.
 */
package com.sy.adsdk.core

import org.json.JSONArray
import org.json.JSONObject

// The parts of one ad as the ad exchange sends it (and as AdEventReportTask writes it back).

internal fun JSONArray?.strings(): MutableList<String?>? =
    this?.let { arr -> MutableList(arr.length()) { arr.optString(it) } }

/** The ad's app: name, icon, package, download link and the download-detail page texts. */
class AppInfo(json: JSONObject) {
    @JvmField var appName: String? = json.optString("app_name")
    @JvmField var iconUrl: String? = json.optString("icon_url")
    @JvmField var packageName: String? = json.optString("package_name")
    @JvmField var downloadUrl: String? = json.optString("download_url")
    @JvmField var appVersion: String? = json.optString("app_version")
    /**
     * Falls back to app_version when version_name is absent; for example, {"app_version":"2.1"}
     * gives a versionName of 2.1.
     */
    @JvmField var versionName: String? = json.optString("version_name", appVersion)
    @JvmField var developer: String? = json.optString("developer")
    @JvmField var recordNumber: String? = json.optString("record_number")
    @JvmField var functionIntro: String? = json.optString("function_intro")
    @JvmField var permissionUrl: String? = json.optString("permission_url")
    @JvmField var privacyUrl: String? = json.optString("privacy_url")
}

/** The material: texts, image or video, landing page, deeplink and render template. */
class CreativeInfo(json: JSONObject) {
    @JvmField var ddp: Int = json.optInt("ddp")
    @JvmField var deeplink: String? = json.optString("deeplink")
    @JvmField var title: String? = json.optString("title")
    @JvmField var desc: String? = json.optString("desc")
    @JvmField var imageUrl: String? = json.optString("image_url")
    /**
     * Unlike the other strings, an empty or missing video_url becomes null, so a null videoUrl
     * means the ad has no video.
     */
    @JvmField var videoUrl: String? = json.optString("video_url").ifEmpty { null }
    @JvmField var landingPage: String? = json.optString("landing_page")
    @JvmField var template: Int = json.optInt("template")
    @JvmField var manualPlay: Boolean = json.optBoolean("manual_play")
}

/** Tracker URLs: deeplink success (dp_urls) and failure (dp_fail_urls), show and click. */
class DeeplinkInfo(json: JSONObject) {
    /**
     * A missing array gives a null list rather than an empty one, so callers must check for null
     * before they iterate.
     */
    @JvmField var dpUrls: MutableList<String?>? = json.optJSONArray("dp_urls").strings()
    @JvmField var dpFailUrls: MutableList<String?>? = json.optJSONArray("dp_fail_urls").strings()
    @JvmField var showUrls: MutableList<String?>? = json.optJSONArray("show_urls").strings()
    @JvmField var clickUrls: MutableList<String?>? = json.optJSONArray("click_urls").strings()
    /**
     * Read-only views of dpUrls and dpFailUrls that reflect any later change to those fields.
     */
    val deeplinkSuccessUrls: List<String?>? get() = dpUrls
    val deeplinkFailUrls: List<String?>? get() = dpFailUrls
}

class StyleInfo(@JvmField var template: Int)

class TemplateInfo(@JvmField var styleInfo: StyleInfo)

/** The ad item of an exchange answer. */
class ClickInfo(json: JSONObject) {
    @JvmField var actionType: Int = json.optInt("action_type")
    @JvmField var clickType: Int = json.optInt("click_type")
    @JvmField var blockClick: Int = json.optInt("block_click")
    @JvmField var adId: String? = json.optString("ad_id")
    /**
     * A missing bid_price reads as 0.0.
     */
    @JvmField var bidPrice: Double = json.optDouble("bid_price", 0.0)
    @JvmField var bidType: Int = json.optInt("bid_type")
    @JvmField var fdop: Int = json.optInt("fdop")
    /**
     * Nested objects are built only when present; otherwise these fields stay null rather than
     * holding empty objects.
     */
    @JvmField var adApp: AppInfo? = json.optJSONObject("ad_app")?.let { AppInfo(it) }
    @JvmField var creative: CreativeInfo? = json.optJSONObject("creative")?.let { CreativeInfo(it) }
    @JvmField var events: DeeplinkInfo? = json.optJSONObject("events")?.let { DeeplinkInfo(it) }
}
