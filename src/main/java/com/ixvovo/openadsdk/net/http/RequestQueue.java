/*
 * add hands a request to a pool shared by all queues. There, perform connects to the address after
 * ServerSetting.resolve, writes any POST body, and reads the status, body and first header values
 * into a NetworkResponse. The outcome is posted to the main looper: 2xx goes to deliverResponse,
 * other statuses go to deliverError with the response attached, and exceptions go to deliverError
 * without one. Each queue has its own main-thread Handler but no threads of its own.
 */
package com.ixvovo.openadsdk.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests with HttpURLConnection on a shared set of network threads and delivers the
 * outcome on the main thread. A 2xx answer goes to the listener; any other status, or no answer,
 * to the error listener.
 */
public class RequestQueue {

    /**
     * Cached pool: threads are made on demand and idle ones are reused; they are daemon threads,
     * so they never keep the process alive.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fanti-net");
        t.setDaemon(true);
        return t;
    });

    private final Handler delivery = new Handler(Looper.getMainLooper());

    /**
     * Returns the same request at once; nothing here cancels or merges requests, so adding one
     * twice runs it twice.
     */
    public <T> Request<T> add(final Request<T> request) {
        NETWORK.execute(() -> {
            try {
                NetworkResponse response = perform(request);
                // For example, a 204 goes to deliverResponse with empty data, while a 404 goes to
                // deliverError carrying the response body.
                if (response.statusCode >= 200 && response.statusCode < 300) {
                    delivery.post(() -> request.deliverResponse(response));
                } else {
                    NetError error = new NetError("http status " + response.statusCode, response);
                    delivery.post(() -> request.deliverError(error));
                }
            } catch (Exception e) {
                NetError error = new NetError(e);
                delivery.post(() -> request.deliverError(error));
            }
        });
        return request;
    }

    private static NetworkResponse perform(Request<?> request) throws Exception {
        URL url = new URL(ServerSetting.resolve(request.getUrl()));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        // Any method code other than POST, such as 2, is sent as GET.
        conn.setRequestMethod(request.getMethod() == Request.POST ? "POST" : "GET");
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            if (request.getMethod() == Request.POST) {
                // A null POST body is sent as zero bytes.
                byte[] body = request.getBody() == null ? new byte[0]
                        : request.getBody().getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            // From 400 up the body is in the error stream, which can be null; readAll turns null
            // into an empty array.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = readAll(in);
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped;
                // repeated headers keep only their first value.
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            return new NetworkResponse(code, data, headers);
        } finally {
            // Runs even when writing or reading throws, after which add reports the exception.
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
