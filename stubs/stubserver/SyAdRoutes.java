/*
 * Stand-in routes for the SY ad exchange (ad requests of every format); part of StubServer.
 * POST /adx/v1/ads with {"slot_id","ad_code","ad_type","request_id"} answers one ad of that
 * format for that slot, in the item shape AdxAd parses; Mode.EMPTY answers no ad. Slot
 * 1001's ad is an app download (version, developer and a download URL under /files/).
 * GET /material/SLOT/TYPE.png (and -icon.png) answers a plain image drawn from the request (as
 * FanTiRoutes draws its images: size from ?w=&h= or 64x64, one colour from the path); any other
 * material path (the .mp4 video, the .html landing page) answers bytes taken from the path.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SyAdRoutes {
    private SyAdRoutes() {
    }

    static void install(StubServer server) {
        server.route("/adx/", request -> {
            try {
                return answer(server, request);
            } catch (JSONException e) {
                throw new java.io.IOException(e);
            }
        });
        server.route("/material/", request -> request.path.endsWith(".png")
                ? FanTiRoutes.image(request)
                : new StubServer.Response(200, request.path.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private static StubServer.Response answer(StubServer server, StubServer.Request request) throws JSONException {
        JSONObject ask = new JSONObject(request.bodyText().isEmpty() ? "{}" : request.bodyText());
        JSONArray ads = new JSONArray();
        if (server.modeOf(request.path) != StubServer.Mode.EMPTY) {
            ads.put(ad(ask, server.baseUrl()));
        }
        JSONObject answer = new JSONObject()
                .put("code", 0)
                .put("message", "ok")
                .put("data", new JSONObject().put("request_id", ask.optString("request_id")).put("ads", ads));
        return StubServer.Response.json(answer.toString());
    }

    /** One ad of the asked format (the ADX adType: 1 feed, 2 interstitial, 3 native, 4 splash, 5 rewarded, 6 native express). */
    private static JSONObject ad(JSONObject ask, String host) throws JSONException {
        String slot = ask.optString("slot_id");
        int type = ask.optInt("ad_type");
        String base = host + "/material/" + slot + "/" + type;
        JSONObject creative = new JSONObject()
                .put("title", "ad " + type + " of slot " + slot)
                .put("desc", "request " + ask.optString("request_id"))
                .put("image_url", base + ".png")
                .put("landing_page", base + ".html")
                .put("deeplink", "syad://open/" + slot)
                .put("template", type == 1 ? 1 : 0);
        if (type == 5) {
            creative.put("video_url", base + ".mp4");
        }
        JSONObject ad = new JSONObject()
                .put("ad_id", slot + "-" + type + "-" + ask.optString("request_id"))
                .put("action_type", 1)
                .put("bid_price", 100)
                .put("creative", creative)
                .put("ad_app", new JSONObject()
                        .put("app_name", "app " + slot)
                        .put("package_name", "com.example.ad" + type)
                        .put("icon_url", base + "-icon.png")
                        .put("download_url", base + ".apk")
                        .put("app_version", "1.0"))
                .put("events", new JSONObject()
                        .put("dp_urls", new JSONArray().put(base + "/dp?t=__AEVENTTIME__"))
                        .put("dp_fail_urls", new JSONArray().put(base + "/dpfail?t=__AEVENTTIME__")));
        if (slot.equals("1001")) {
            // Slot 1001's ad downloads its app: the compliance facts, and a file of /files/ named by the request.
            ad.getJSONObject("ad_app").put("version_name", "1.0." + type).put("developer", "Demo Developer")
                    .put("download_url", host + "/files/app-" + ask.optString("request_id") + ".apk");
        }
        return ad;
    }
}
