/*
 * Stand-in for the servers the SDKs talk to (the SY ad exchange, config, tracking, analytics and
 * crash-collection servers, and the FanTi ad server). It is not the real service: a small HTTP
 * server on this machine that answers each request from what the request carries, in the JSON
 * shape the project's own parsing reads, and records every request it got.
 *
 * Start it with StubServer.start(): it listens on 127.0.0.1 and sets the system property
 * "sy.server" to its base URL, the setting that points the SDKs' HTTP layers at this machine.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public final class StubServer {

    /** The system property that points the SDKs' servers at this stand-in. */
    public static final String SETTING = "sy.server";

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A query parameter, or null. */
        public String param(String name) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** What a route answers. */
    public static final class Response {
        public final int status;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public static Response json(String json) {
            Response r = new Response(200, json.getBytes(StandardCharsets.UTF_8));
            r.headers.put("Content-Type", "application/json");
            return r;
        }
    }

    /** Answers the requests whose path starts with its prefix. */
    public interface Route {
        Response answer(Request request) throws IOException;
    }

    /** How a route answers: as the service would, with no ad, or with a server failure. */
    public enum Mode { NORMAL, EMPTY, FAIL }

    private static StubServer running;

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Mode> modes = new ConcurrentHashMap<>();
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        SyRoutes.install(this);
        SyAdRoutes.install(this);
        FanTiRoutes.install(this);
        server.start();
    }

    /** Starts the stand-in once per process and points the setting at it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(SETTING, running.baseUrl());
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    /** Sets how the routes under a path prefix answer ("" for all). */
    public void mode(String pathPrefix, Mode mode) {
        modes.put(pathPrefix, mode);
    }

    public Mode modeOf(String path) {
        return longestPrefixMatch(modes, path, Mode.NORMAL);
    }

    public void resetModes() {
        modes.clear();
    }

    /** The requests received so far whose path starts with the prefix. */
    public List<Request> receivedUnder(String pathPrefix) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.startsWith(pathPrefix)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = readAll(in);
        String path = ex.getRequestURI().getPath();
        Request request = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), headers, body);
        received.add(request);

        Response response;
        Route route = routeFor(path);
        if (modeOf(path) == Mode.FAIL) {
            response = new Response(500, new byte[0]);
        } else if (route == null) {
            response = new Response(404, new byte[0]);
        } else {
            try {
                response = route.answer(request);
            } catch (RuntimeException e) {
                response = new Response(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }
        response.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }

    private synchronized Route routeFor(String path) {
        return longestPrefixMatch(routes, path, null);
    }

    /** The value of the longest key that path starts with (the first such key on a tie), else fallback. */
    private static <V> V longestPrefixMatch(Map<String, V> byPrefix, String path, V fallback) {
        V found = fallback;
        int best = -1;
        for (Map.Entry<String, V> e : byPrefix.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                best = e.getKey().length();
                found = e.getValue();
            }
        }
        return found;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
