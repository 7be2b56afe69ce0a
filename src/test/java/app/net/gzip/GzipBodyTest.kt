/*
 * Checks that GzipRequestBody writes the delegate's bytes gzip-compressed, keeps the delegate's
 * content type and reports length -1, okhttp's value for an unknown length.
 */
package app.net.gzip

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.GzipSource
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class GzipBodyTest {
    @Test
    fun gzipBodyDecompressesToTheDelegatesBytes() {
        val delegate = "hello gzip body".toRequestBody("text/plain".toMediaType())
        val body = GzipRequestBody(delegate)
        val sink = Buffer()
        body.writeTo(sink)

        assertEquals("hello gzip body", GzipSource(sink).buffer().readUtf8())
        assertEquals(-1L, body.contentLength())
        assertEquals(delegate.contentType(), body.contentType())
    }
}
