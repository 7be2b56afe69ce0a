/*
 * Handles the response to a plugin query. Failed HTTP calls, a nonzero business code and an empty
 * plugin URL each end in a sdk_plg_query_fail event. Otherwise the payload, decrypted with the app
 * secret when flagged as encrypted, supplies a plugin version and URL. The file is then downloaded
 * into a per-bizKey folder under the app's files directory, with PluginDownloadListener receiving
 * the outcome. The elapsed time since pluginRequest.startTime is measured once and attached to
 * every query event.
 */
package com.sy.adsdk.core

import android.text.TextUtils
import com.sy.adsdk.api.ad.AdError
import org.json.JSONObject
import java.io.File

class PluginQueryCallback(private val pluginRequest: PluginInfo) : HttpRequest.Callback {
    /**
     * Status updates are ignored, and all handling happens in onResponse.
     */
    override fun onStatus(code: Int, time: Long) {
    }

    override fun onResponse(resp: HttpResponse) {
        val cost = System.currentTimeMillis() - pluginRequest.startTime
        if (!resp.isSuccess) {
            val code = resp.resolveCode(0)
            val url = CryptoUtils.base64Decode("aHR0cHM6Ly9zZGtjb25mLmFkYmlkaW5nLmNvbQ==") + "/sdk_config/v3/plugin"
            // The failed endpoint is reported to SdkEventTracker in addition to the analytics
            // event below.
            SdkEventTracker.reportApiFail(url, 11, code)
            val params = EventParams()
            params.put("plgbizkey", pluginRequest.bizKey)
            params.put("plgver", pluginRequest.version)
            params.costTime = cost
            params.errorCode = code
            Analytics.get().track("sdk_plg_query_fail", params)
            return
        }
        val data = resp.data
        // An empty body returns silently and tracks no event.
        if (TextUtils.isEmpty(data)) {
            return
        }

        // The JSONObject constructor throws JSONException on a malformed body. Nothing here
        // catches it, so it propagates out of onResponse, as does a malformed decrypted payload
        // further down.
        val json = JSONObject(data)
        val code = json.optInt("code")
        val msg = json.optString("message")
        if (code != 0) { //如果请求失败
            val params = EventParams()
            params.put("plgbizkey", pluginRequest.bizKey)
            params.put("plgver", pluginRequest.version)
            params.costTime = cost
            // Unlike the HTTP-failure branch, the business code from the body is passed to
            // resolveCode here.
            params.errorCode = resp.resolveCode(code)
            Analytics.get().track("sdk_plg_query_fail", params)
            return
        }

        var dataJsonStr = json.optString("data")
        val encrypted = json.optBoolean("encrypted")
        if (encrypted) {
            val config = InitConfigHolder.config
            // config can be null, in which case a null secret is passed to decrypt.
            dataJsonStr = CryptoUtils.decrypt(dataJsonStr, config?.appSecret, false)
        }

        val dataJson = JSONObject(dataJsonStr)
        val pluginVer = dataJson.optInt("pluginVersion")
        val pluginUrl = dataJson.optString("pluginUrl")
        val pluginType = dataJson.optString("pluginType")
        if (!TextUtils.isEmpty(pluginUrl)) {

            val sucParams = EventParams()
            sucParams.put("plgbizkey", pluginRequest.bizKey)
            sucParams.put("plgver", pluginRequest.version)
            // plgver carries the currently installed version and plgnewver the version being
            // offered.
            sucParams.put("plgnewver", pluginVer)
            sucParams.costTime = cost
            Analytics.get().track("sdk_plg_query_suc", sucParams)

            if (Logger2.debugEnabled) {
                Logger2.log("plugin download version=${pluginVer}, url=${pluginUrl}")
            }

            val index = pluginUrl.lastIndexOf("/")
            val cosPath = pluginUrl.substring(index + 1)
            // The file name is the last URL path segment prefixed with the version. For example,
            // version 12 with URL .../p/core.apk gives 12_core.apk. With no slash, lastIndexOf
            // returns -1 and the whole URL is used.
            val name = "${pluginVer}_${cosPath}"

            val context = pluginRequest.context
            val storePathRoot = context.getFilesDir()
            // Downloads are grouped by bizKey, and the folder is created if it does not exist yet.
            val storePath = "syad/plugin/dld/${pluginRequest.bizKey}/"
            val storePathFile = File(storePathRoot, storePath)
            if (!storePathFile.exists()) {
                storePathFile.mkdirs()
            }
            val saveFile = File(storePathFile, name)
            if (Logger2.debugEnabled) {
                Logger2.log("plugin save path=${saveFile}")
            }

            val dldParams = EventParams()
            dldParams.put("plgbizkey", pluginRequest.bizKey)
            // The download event records the new version, not the one from the request.
            dldParams.put("plgver", pluginVer)
            dldParams.put("plgurl", pluginUrl)
            Analytics.get().track("sdk_plg_dld_start", dldParams)
            val dldStartTime = System.currentTimeMillis()
            // The listener receives the download start time, the new version, the URL and the
            // target file along with the request.
            FileDownloadRequest(pluginUrl).start(saveFile.absolutePath,
                PluginDownloadListener(pluginRequest, dldStartTime, pluginVer, pluginUrl, saveFile))
        } else {
            val params = EventParams()
            params.put("plgbizkey", pluginRequest.bizKey)
            params.put("plgver", pluginRequest.version)
            params.costTime = cost
            // A success response with no pluginUrl is reported as a query failure, using the first
            // element of the ERROR_PLUGIN_URL_EMPTY pair as the code.
            params.errorCode = AdError.ERROR_PLUGIN_URL_EMPTY.first
            Analytics.get().track("sdk_plg_query_fail", params)
        }
    }

}
