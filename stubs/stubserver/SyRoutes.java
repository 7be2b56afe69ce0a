/*
 * Stand-in routes for the SY config, tracking, analytics, crash-collection and plugin-config
 * servers; part of StubServer. Every answer is built from the request:
 *   /sdk_config/v3/config  (AdnCacheLoader) the app's slot config: slots 1001..1006, slot 100N
 *                          for SlotAdManager's ad type N (1 feed, 2 splash, 3 banner, 4 interstitial,
 *                          5 reward, 6 native) with the ADX type of that format (ADX_TYPE), one ADX
 *                          ad code "<appid>_<slot>" each; Mode.EMPTY answers an empty body.
 *   /sdk_config/v3/plugin  (Plugin) the next plugin version for the asked biz_key, with a
 *                          download URL under /files/; Mode.EMPTY answers no plugin URL.
 *   /tracking/ev           (Analytics) takes the events, answers how many it got.
 *   /tracking/sl           (crash upload) takes the body, answers its length.
 *   /files/NAME?size=N     a download of N bytes (default 4096), honouring "Range: bytes=S-".
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;

final class SyRoutes {
    /** The ADX adType (1 feed, 2 interstitial, 3 native, 4 splash, 5 rewarded, 6 native express) of SlotAdManager's type N. */
    private static final int[] ADX_TYPE = {0, 1, 4, 6, 2, 5, 3};

    private SyRoutes() {
    }

    static void install(StubServer server) {
        server.route("/sdk_config/v3/config", json(request -> {
            if (server.modeOf(request.path) == StubServer.Mode.EMPTY) {
                return new StubServer.Response(200, new byte[0]);
            }
            JSONObject ask = body(request);
            String appId = request.param("appid") != null ? request.param("appid") : ask.optString("appid");
            int version = ask.optInt("ver") + 1;
            JSONArray slots = new JSONArray();
            for (int type = 1; type <= 6; type++) {
                int slotId = 1000 + type;
                JSONObject item = new JSONObject()
                        .put("adn", 0)
                        .put("adCode", appId + "_" + slotId)
                        .put("sortPrice", 10.0 * type)
                        .put("slotId", slotId)
                        .put("bottom", false)
                        .put("headBidding", false)
                        .put("impFreqByHour", 0)
                        .put("impFreqByDay", 0)
                        .put("minImpInterval", 0);
                slots.put(new JSONObject()
                        .put("slotId", slotId)
                        .put("version", version)
                        .put("adType", ADX_TYPE[type])
                        .put("bidType", 1)
                        .put("impFreq", 0)
                        .put("reqFreq", 0)
                        .put("minReqInterval", 0)
                        .put("exposeTime", 5)
                        .put("items", new JSONArray().put(item)));
            }
            JSONObject data = new JSONObject()
                    .put("version", version)
                    .put("appid", appId)
                    .put("encDpTime", 3000)
                    .put("hddp", 1)
                    .put("slots", slots);
            return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString());
        }));

        server.route("/sdk_config/v3/plugin", json(request -> {
            JSONObject ask = body(request);
            String bizKey = ask.optString("biz_key");
            int next = ask.optInt("plugin_version") + 1;
            JSONObject data = new JSONObject().put("pluginVersion", next).put("pluginType", "dex");
            if (server.modeOf(request.path) != StubServer.Mode.EMPTY) {
                data.put("pluginUrl", server.baseUrl() + "/files/" + bizKey + "_" + next + ".jar");
            }
            return StubServer.Response.json(new JSONObject()
                    .put("code", 0).put("message", "ok").put("encrypted", false).put("data", data.toString()).toString());
        }));

        server.route("/tracking/ev", json(request -> {
            JSONArray events = body(request).optJSONArray("events");
            return StubServer.Response.json(new JSONObject()
                    .put("code", 0).put("received", events == null ? 0 : events.length()).toString());
        }));

        server.route("/tracking/sl", json(request -> StubServer.Response.json(new JSONObject()
                .put("code", 0).put("received", request.body.length).toString())));

        server.route("/files/", request -> {
            String name = request.path.substring("/files/".length());
            int size = request.param("size") == null ? 4096 : Integer.parseInt(request.param("size"));
            byte[] content = content(name, size);
            String range = request.header("range");
            if (range != null && range.startsWith("bytes=") && range.contains("-")) {
                int start = Integer.parseInt(range.substring(6, range.indexOf('-')));
                StubServer.Response partial = new StubServer.Response(206, Arrays.copyOfRange(content, start, size));
                partial.headers.put("Content-Range", "bytes " + start + "-" + (size - 1) + "/" + size);
                return partial;
            }
            return new StubServer.Response(200, content);
        });
    }

    /** A route whose body may throw org.json's checked JSONException. */
    interface JsonRoute {
        StubServer.Response answer(StubServer.Request request) throws Exception;
    }

    private static StubServer.Route json(JsonRoute route) {
        return request -> {
            try {
                return route.answer(request);
            } catch (java.io.IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** The file's bytes: its name repeated to the size. */
    static byte[] content(String name, int size) {
        byte[] unit = (name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = unit[i % unit.length];
        }
        return out;
    }

    private static JSONObject body(StubServer.Request request) {
        String text = request.bodyText();
        try {
            return new JSONObject(text.isEmpty() ? "{}" : text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
