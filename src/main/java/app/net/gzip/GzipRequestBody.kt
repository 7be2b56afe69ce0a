/*
 * Wraps another request body and gzip-compresses its bytes while OkHttp writes the request.
 */
package app.net.gzip

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipRequestBody(val delegate: RequestBody) : RequestBody() {

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun contentLength(): Long {
        // Returns -1 because the compressed size is unknown until written, so OkHttp does not send
        // a fixed Content-Length.
        return -1
    }

    override fun writeTo(sink: BufferedSink) {
        val gzipSink: BufferedSink = GzipSink(sink).buffer()
        // Closing the gzip sink writes the gzip trailer and closes the underlying sink too.
        gzipSink.use {
            delegate.writeTo(it)
        }
    }

    override fun isOneShot(): Boolean {
        return delegate.isOneShot()
    }
}
