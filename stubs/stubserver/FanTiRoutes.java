/* Stand-in routes for the FanTi ad server; part of StubServer. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The FanTi ad server as the SDK (com.ixvovo.openadsdk) talks to it:
 * <ul>
 * <li>POST /fanti/ad/get: ads for the slot, type and count the request names, in the shape
 * NativeAdData.parse reads ({"code":0,"msg":"ok","ads":[...]}); reward ads carry a video and a
 * retain dialog (12003), table screen ads a popup guide (12001), the others an image only;
 * Mode.EMPTY answers no ads.</li>
 * <li>GET /fanti/img/NAME.png?w=&amp;h=: a PNG of that size in a colour taken from the name.</li>
 * <li>GET /fanti/event?ad=&amp;ev=...: event reports, answered {"code":0}.</li>
 * <li>/fanti/landing/ID: the ad's landing page.</li>
 * <li>/fanti/echo: answers what it got (method, path, query, body); Mode.EMPTY answers an empty
 * body.</li>
 * </ul>
 */
final class FanTiRoutes {

    /**
     * Shared by every request thread; incrementAndGet gives each built ad a distinct trailing
     * number for the life of the process, so the first ad for slot s1 with no ad_type is s1-feed-1
     * and the next s1-feed-2.
     */
    private static final AtomicInteger AD_COUNTER = new AtomicInteger();

    private FanTiRoutes() {
    }

    /**
     * Keys are path prefixes and StubServer picks the longest match, so /fanti/img/ and
     * /fanti/landing/ serve any name after the slash; a FAIL mode on a prefix answers 500 before
     * these handlers run.
     */
    static void install(StubServer server) {
        server.route("/fanti/ad/get", request -> adAnswer(server, request));
        server.route("/fanti/img/", FanTiRoutes::image);
        server.route("/fanti/event", request -> StubServer.Response.json("{\"code\":0}"));
        server.route("/fanti/landing/", request -> ok("text/html",
                ("<html><body>" + request.path + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        server.route("/fanti/echo", request -> echo(server, request));
    }

    private static String base(StubServer.Request request) {
        String host = request.header("host");
        return "http://" + (host != null ? host : "127.0.0.1");
    }

    private static StubServer.Response adAnswer(StubServer server, StubServer.Request request) throws IOException {
        try {
            // An unparseable body throws JSONException here and gets the code 40000 answer below
            // rather than an HTTP error status.
            JSONObject ask = new JSONObject(request.bodyText());
            JSONObject answer = new JSONObject();
            answer.put("code", 0);
            JSONArray ads = new JSONArray();
            // EMPTY mode still answers code 0, but with an empty ads array and msg "no ad".
            if (server.modeOf(request.path) != StubServer.Mode.EMPTY) {
                // A missing, zero or negative count still yields one ad; count 3 yields three ads
                // with consecutive ids.
                int count = Math.max(1, ask.optInt("count", 1));
                for (int i = 0; i < count; i++) {
                    ads.put(buildAd(ask, base(request)));
                }
            }
            answer.put("msg", ads.length() == 0 ? "no ad" : "ok");
            answer.put("ads", ads);
            return StubServer.Response.json(answer.toString());
        } catch (JSONException e) {
            // Double quotes in the message become single quotes because this JSON is built by
            // concatenation and a raw quote would end the msg string early.
            return StubServer.Response.json("{\"code\":40000,\"msg\":\"bad request: " + e.getMessage().replace('"', '\'') + "\"}");
        }
    }

    /**
     * All fields but the counter come from the request: ad_type defaults to feed, so with app_name
     * Demo the title is "Demo feed ad".
     */
    private static JSONObject buildAd(JSONObject ask, String base) throws JSONException {
        String slotId = ask.optString("slot_id");
        String type = ask.optString("ad_type", "feed");
        String adId = slotId + "-" + type + "-" + AD_COUNTER.incrementAndGet();
        String appName = ask.optString("app_name");

        JSONObject ad = new JSONObject();
        ad.put("ad_id", adId);
        ad.put("slot_id", slotId);
        ad.put("title", appName + " " + type + " ad");
        ad.put("subtitle", "for slot " + slotId);
        ad.put("desc", "An ad for " + appName);
        ad.put("icon_url", base + "/fanti/img/icon-" + adId + ".png?w=48&h=48");
        ad.put("app_name", "Demo " + type);
        ad.put("price", 10.0);
        ad.put("interaction_type", 2);
        JSONObject image = new JSONObject();
        image.put("url", base + "/fanti/img/" + adId + ".png?w=320&h=180");
        image.put("width", 320);
        image.put("height", 180);
        ad.put("image", image);
        ad.put("images", new JSONArray().put(image));
        // Reward ads get a video whose cover reuses the main image URL, and image_mode 5; every
        // other type gets image_mode 3.
        if ("reward".equals(type)) {
            JSONObject video = new JSONObject();
            video.put("url", base + "/fanti/media/" + adId + ".mp4");
            video.put("cover_url", image.getString("url"));
            ad.put("video", video);
            ad.put("image_mode", 5);
        } else {
            ad.put("image_mode", 3);
        }
        ad.put("landing_url", base + "/fanti/landing/" + adId);
        ad.put("event_url", base + "/fanti/event?ad=" + adId);
        ad.put("mute", 1);
        ad.put("clickable", 1);
        JSONObject dsp = new JSONObject();
        dsp.put("name", "FanTi");
        dsp.put("logo", base + "/fanti/img/logo.png?w=16&h=16");
        ad.put("dsp", dsp);
        // Only reward (retain dialog 12003, centred) and table_screen (popup guide 12001, at the
        // bottom) carry components; other types get no components key.
        if ("reward".equals(type)) {
            ad.put("components", new JSONArray().put(component(12003, "center",
                    "title", "Watch {reward_seconds}s more for the reward", "confirm_text", "Keep watching",
                    "cancel_text", "Leave", "app_stay_s", "15")));
        } else if ("table_screen".equals(type)) {
            ad.put("components", new JSONArray().put(component(12001, "bottom",
                    "title", "Open " + appName, "cta_text", "Open", "tip_text", "Sponsored",
                    "default_desc", "An ad for " + appName)));
        }
        // startsWith rather than equals, so any feed-prefixed type also gets the download details;
        // the privacy link reuses the landing route.
        if (type.startsWith("feed")) {
            JSONObject download = new JSONObject();
            download.put("app_name", "Demo " + type);
            download.put("icon_url", ad.getString("icon_url"));
            download.put("version", "1.0");
            download.put("developer", "Demo Developer");
            download.put("introduction", "An app for " + appName);
            download.put("permissions", "INTERNET");
            download.put("privacy_url", base + "/fanti/landing/privacy-" + adId);
            ad.put("download", download);
        }
        return ad;
    }

    /**
     * Reads keyValues as key, value pairs into data; an odd trailing key with no value is dropped
     * because the loop needs i + 1 in range.
     */
    private static JSONObject component(int id, String position, String... keyValues) throws JSONException {
        JSONObject data = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        JSONObject component = new JSONObject();
        component.put("component_id", id);
        component.put("position", position);
        component.put("data", data);
        return component;
    }

    /**
     * Size comes from the query, 64 when absent; the colour is the low 24 bits of the whole path's
     * hash, so one image name always gets one colour whatever size is asked.
     */
    static StubServer.Response image(StubServer.Request request) throws IOException {
        int w = parse(request.param("w"), 64);
        int h = parse(request.param("h"), 64);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(request.path.hashCode() & 0xFFFFFF);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return ok("image/png", out.toByteArray());
    }

    /** A 200 answer with that body and Content-Type. */
    private static StubServer.Response ok(String contentType, byte[] body) {
        StubServer.Response r = new StubServer.Response(200, body);
        r.headers.put("Content-Type", contentType);
        return r;
    }

    /**
     * Absent values give the fallback, numbers are clamped to 1..2048 (0 gives 1, 5000 gives
     * 2048), and non-numeric text returns the fallback from the catch.
     */
    private static int parse(String value, int fallback) {
        try {
            int v = value == null ? fallback : Integer.parseInt(value);
            return Math.max(1, Math.min(2048, v));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static StubServer.Response echo(StubServer server, StubServer.Request request) {
        // EMPTY answers 200 with no body, which StubServer sends with length -1, meaning no
        // response body.
        if (server.modeOf(request.path) == StubServer.Mode.EMPTY) {
            return new StubServer.Response(200, new byte[0]);
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("method", request.method);
            answer.put("path", request.path);
            answer.put("query", request.query);
            answer.put("body", request.bodyText());
            return StubServer.Response.json(answer.toString());
        } catch (JSONException e) {
            // Only a JSONException from put reaches here; it answers 500 with an empty body.
            return new StubServer.Response(500, new byte[0]);
        }
    }
}
