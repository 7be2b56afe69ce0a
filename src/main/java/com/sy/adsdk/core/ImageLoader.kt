/*
 * Runs image fetches on two worker threads with one shared OkHttp client, turns each answer into a
 * Bitmap and keeps it by URL. Both preload and load go through fetch, which answers from the cache
 * or from the network. load only adds putting the bitmap into the view before the caller hears of
 * it. Every answer, success or failure, reaches its callback through a Handler on the main looper.
 */
package com.sy.adsdk.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * Loads ad images over HTTP (honouring the "sy.server" setting like ReportRequest), keeps the
 * decoded bitmaps in a small memory cache and answers on the main thread.
 */
object ImageLoader {
    interface ImageLoadCallback {
        fun onImageLoaded(bitmap: Bitmap)
        fun onImageLoadFailed(t: Throwable?)
    }

    /**
     * LruCache counts entries by default, so this keeps sixteen bitmaps whatever their byte size,
     * dropping the least recently used one first.
     */
    private val cache = LruCache<String, Bitmap>(16)
    private val client by lazy { OkHttpClient() }
    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    /** Fetches url into the cache; callback (may be null) hears the result. */
    fun preload(context: Context?, url: String?, flags: Int, callback: ImageLoadCallback?) {
        fetch(url, callback)
    }

    /** Shows the image of url in view, then tells callback. */
    fun load(view: ImageView, url: String?, callback: ImageLoadCallback?) {
        fetch(url, object : ImageLoadCallback {
            override fun onImageLoaded(bitmap: Bitmap) {
                view.setImageBitmap(bitmap)
                callback?.onImageLoaded(bitmap)
            }

            override fun onImageLoadFailed(t: Throwable?) {
                callback?.onImageLoadFailed(t)
            }
        })
    }

    private fun fetch(url: String?, callback: ImageLoadCallback?) {
        if (url.isNullOrEmpty()) {
            // An empty or null URL fails without a request, and the failure is still posted, so
            // the callback never runs inside the caller's own call.
            main.post { callback?.onImageLoadFailed(IllegalArgumentException("empty image url")) }
            return
        }
        cache.get(url)?.let { bitmap ->
            main.post { callback?.onImageLoaded(bitmap) }
            return
        }
        executor.execute {
            val result = runCatching {
                client.newCall(Request.Builder().url(ReportRequest.target(url)).build()).execute().use { response ->
                    check(response.isSuccessful) { "image http ${response.code}" }
                    val bytes = response.body!!.bytes()
                    // decodeByteArray gives null for bytes it cannot decode; error turns that into
                    // an exception, which runCatching keeps as the failure.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: error("not an image: $url")
                }
            }
            // The cache is filled on the worker thread before the answer is posted.
            result.onSuccess { cache.put(url, it) }
            main.post {
                result.fold({ callback?.onImageLoaded(it) }, {
                    Logger2.log(it)
                    callback?.onImageLoadFailed(it)
                })
            }
        }
    }
}
