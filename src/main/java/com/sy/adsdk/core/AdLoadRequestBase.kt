/*
 * Sends one JSON request to AdxState.adUrl with the slot, ad code, ad type, request id and app id.
 * It turns the answer into AdxAds tagged with the same ad config and request id. A body that is
 * not valid JSON gives ERROR_REQUEST_AD_JSON_EXCEPTION. An unsuccessful response, a missing body
 * or a non-zero code gives ERROR_AD_REQUEST_API_EXCEPTION.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.internal.AdLoadParamsExt
import org.json.JSONObject

/**
 * One request to the ad exchange for the ad code in loadParams. The answer
 * {"code":0,"data":{"ads":[…]}} is parsed into AdxAds (none when it has no ads); a failed
 * call or a non-zero code gives an AdError.
 */
open class AdLoadRequestBase(@JvmField val loadParams: AdLoadParamsExt) {
    val request: AdLoadParamsExt get() = loadParams

    fun load(callback: AdResponseCallback) {
        val config = loadParams.adConfig
        // JSONObject.put with a null value removes the key, so a missing config or request id
        // leaves that field out of the body.
        val body = JSONObject()
            .put("slot_id", config?.slotId)
            .put("ad_code", config?.adCode)
            .put("ad_type", config?.adType)
            .put("request_id", loadParams.requestId)
            .put("app_id", AdxState.config?.appId)
        HttpRequest(AdxState.adUrl())
            .setBody(body.toString())
            .header("Content-Type", "application/json")
            .execute(object : HttpRequest.Callback {
                override fun onStatus(code: Int, time: Long) {
                }

                override fun onResponse(resp: HttpResponse) {
                    // The catch returns early, so a parse failure, including an ads entry that is
                    // not an object, reports only the JSON error and not the API error below as
                    // well.
                    val ads = try {
                        if (!resp.isSuccess) null else parse(resp.data)
                    } catch (e: Throwable) {
                        Logger2.log(e)
                        callback.onError(AdError(AdError.ERROR_REQUEST_AD_JSON_EXCEPTION))
                        return
                    }
                    if (ads == null) {
                        callback.onError(AdError(AdError.ERROR_AD_REQUEST_API_EXCEPTION))
                    } else {
                        callback.onResponse(ads)
                    }
                }
            })
    }

    private fun parse(data: String?): List<AdxAd>? {
        val json = JSONObject(data ?: return null)
        if (json.optInt("code") != 0) return null
        // A zero code with no ads array yields an empty list, which still reaches onResponse as a
        // success.
        val list = json.optJSONObject("data")?.optJSONArray("ads") ?: return emptyList()
        return List(list.length()) { i ->
            AdxAd(list.getJSONObject(i)).also {
                it.adCodeConfig = loadParams.adConfig
                it.requestId = loadParams.requestId
            }
        }
    }
}

/** The splash request; delegate is its load params. */
class SplashLoader(loadParams: AdLoadParamsExt) : AdLoadRequestBase(loadParams) {
    val delegate: AdLoadParamsExt get() = loadParams
}
