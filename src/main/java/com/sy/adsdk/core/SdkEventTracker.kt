/*
 * A thin wrapper that sends SDK failure events through Analytics and builds an EventParams for
 * each report. reportApiFail delegates to reportApiFailDetailed with null details and zero
 * duration.
 */
package com.sy.adsdk.core

internal class SdkEventTracker {
    companion object Reporter {
        /**
         * Every report passes through here to the shared Analytics instance.
         */
        fun track(eventId: String, params: EventParams) {
            Analytics.get().track(eventId, params)
        }

        fun reportConfigRespFail(duration: Long, statusCode: Int) {
            // The config failure event carries only the duration and statusCode, the latter stored
            // as code.
            track("sdk_config_resp_fail", EventParams().apply {
                this.duration = duration
                this.code = statusCode
            })
        }

        fun reportApiFail(api: String, reportType: Int, errorCode: Int) {
            // The detail arguments are null and the duration is 0, so the event records just api,
            // code and reporttype.
            reportApiFailDetailed(api, reportType, errorCode, null, null, null, null, null, 0L)
        }

        fun reportApiFailDetailed(
            api: String,
            reportType: Int,
            errorCode: Int,
            adTemplateId: String?,
            adPriceId: String?,
            extraInfo: String?,
            stMoreInfo: String?,
            classLoader: String?,
            duration: Long
        ) {
            // Only api, errorCode, duration, extraInfo and reportType are written; message, detail,
            // stack and extra fields are set to null.
            track("sdk_api_call_fail", EventParams().apply {
                this.api = api
                this.code = errorCode
                this.errorMessage = null
                this.errorDetail = null
                this.errorStack = null
                this.duration = duration
                this.extraInfo = extraInfo
                this.extra = null
                put("reporttype", reportType)
            })
        }
    }
}
