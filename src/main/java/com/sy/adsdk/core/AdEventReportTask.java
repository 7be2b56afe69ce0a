/*
 * Serializes one ad event into JSON and stores the encoded text on the request object. The task
 * implements Kotlin's Function0, so it can be passed wherever a no-argument lambda is run. invoke
 * reads the ClickInfo held in adBean and the AdBean held in request, builds the JSON, passes its
 * text to AdJsonEncoder.encode and writes the output to request.encodedEventJson. It returns null,
 * so callers see the result only through that field.
 */
package com.sy.adsdk.core;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventReportTask implements Function0 {

    /**
     * Supplies the action, click and bid values and the nested app, creative and deeplink data; it
     * is read only inside invoke.
     */
    public final ClickInfo adBean;

    /**
     * Supplies the slot, code and request identifiers and receives the encoded JSON in
     * encodedEventJson.
     */
    public final AdBean request;

    public AdEventReportTask(ClickInfo adBean, AdBean request) {
        this.adBean = adBean;
        this.request = request;
    }

    @Override
    public Object invoke() {
        // Any failure, including a null adBean or request, is logged and swallowed, which leaves
        // encodedEventJson unchanged.
        try {
            JSONObject jo = new JSONObject();
            jo.put("action_type", adBean.actionType);
            jo.put("click_type", adBean.clickType);
            jo.put("block_click", adBean.blockClick);
            jo.put("ad_id", adBean.adId);
            jo.put("bid_price", adBean.bidPrice);
            jo.put("bid_type", adBean.bidType);
            jo.put("fdop", adBean.fdop);

            JSONObject ad_app = new JSONObject();
            AppInfo appInfo = adBean.adApp;
            // ad_app is added only when adApp is non-null, so the key is absent rather than empty.
            if (appInfo != null) {
                ad_app.put("app_name", appInfo.appName);
                ad_app.put("icon_url", adBean.adApp.iconUrl);
                ad_app.put("package_name", adBean.adApp.packageName);
                ad_app.put("download_url", adBean.adApp.downloadUrl);
                ad_app.put("app_version", adBean.adApp.appVersion);
                jo.put("ad_app", ad_app);
            }
            JSONObject creative = new JSONObject();
            CreativeInfo creativeInfo = adBean.creative;
            if (creativeInfo != null) {
                creative.put("ddp", creativeInfo.ddp);
                creative.put("deeplink", adBean.creative.deeplink);
                jo.put("creative", creative);
            }
            JSONObject events = new JSONObject();

            DeeplinkInfo dp = adBean.events;
            if (dp != null) {
                // Each URL list becomes an array only when it is non-null and non-empty. The
                // events object is still added whenever adBean.events is non-null, so with dpUrls
                // empty and dpFailUrls null the output holds "events":{}.
                if (dp.dpUrls != null && !dp.dpUrls.isEmpty()) {
                    JSONArray dpUrls = new JSONArray();
                    for (String s : dp.dpUrls) {
                        dpUrls.put(s);
                    }
                    events.put("dp_urls", dpUrls);
                }
                if (dp.dpFailUrls != null && !dp.dpFailUrls.isEmpty()) {
                    JSONArray dpFailUrls = new JSONArray();
                    for (String s : dp.dpFailUrls) {
                        dpFailUrls.put(s);
                    }
                    events.put("dp_fail_urls", dpFailUrls);
                }
                jo.put("events", events);
            }
            // The request identifiers are written whether or not the nested objects above were
            // added.
            jo.put("slotId", request.getSlotId());
            jo.put("adCodeId", request.getAdCodeId());
            jo.put("requestId", request.requestId);
            jo.put("crequestId", request.crequestId);
            jo.put("reqCountOfDay", request.reqCountOfDay);
            jo.put("mediaRequestId", request.mediaRequestId);

            // If encode throws, the catch below runs and the previous encodedEventJson stays in
            // place.
            request.encodedEventJson = AdJsonEncoder.encode(jo.toString());
        } catch (Throwable throwable) {
            Logger2.INSTANCE.log(throwable);
        }

        return null;
    }

}
