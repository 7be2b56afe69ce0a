/*
 * Loads a bitmap for the URL in an ImageConfig. An empty URL or a memory-cache hit calls back at
 * once on the caller's thread. Otherwise a pool task downloads the image over HttpURLConnection,
 * decodes it, caches it by URL and calls back on that task's thread. A non-2xx status, an I/O
 * exception or an undecodable body each ends in onFailure.
 */
package com.ixvovo.openadsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.ixvovo.openadsdk.image.util.ImageConfig;
import com.ixvovo.openadsdk.net.http.ServerSetting;
import com.ixvovo.openadsdk.proxy.ThreadPoolProxy;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes images on the SDK pool, keeping recent ones in memory. The callback runs
 * on the pool thread.
 */
public final class ImageLoader {

    private final ThreadPoolProxy pool;
    /**
     * LruCache with no sizeOf override counts entries, so at most 32 bitmaps are kept, keyed by
     * the URL as given.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public ImageLoader(ThreadPoolProxy pool) {
        this.pool = pool;
    }

    public void load(ImageConfig config, IImageCallBack callBack) {
        final String url = config != null ? config.getUrl() : null;
        if (TextUtils.isEmpty(url)) {
            callBack.onFailure("image url is empty");
            return;
        }
        Bitmap cached = cache.get(url);
        // A recycled bitmap counts as a miss; it is downloaded again and its entry replaced.
        if (cached != null && !cached.isRecycled()) {
            callBack.onSuccess(cached);
            return;
        }
        pool.execute("ImageLoader", () -> {
            Bitmap bitmap;
            try {
                bitmap = download(url);
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null".
                callBack.onFailure(String.valueOf(e.getMessage()));
                return;
            }
            if (bitmap == null) {
                callBack.onFailure("decode failed: " + url);
                return;
            }
            cache.put(url, bitmap);
            callBack.onSuccess(bitmap);
        });
    }

    private static Bitmap download(String url) throws Exception {
        // ServerSetting.resolve may redirect the request to the "sy.server" base, while the cache
        // key stays the unresolved URL.
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("http " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data that is not an image, which load reports as a
                // decode failure.
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            // Disconnect runs on every path, including the thrown status error.
            conn.disconnect();
        }
    }
}
