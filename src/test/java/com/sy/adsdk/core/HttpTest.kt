package com.sy.adsdk.core

import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class HttpTest {
    /**
     * JUnit makes a new instance per test, so each test starts its own stub.
     */
    private val server = StubServer.start()

    /**
     * Builds a POST to the given path, then applies the caller's settings.
     */
    private fun post(path: String, build: HttpRequest.() -> Unit) =
        HttpRequest("https://example.invalid$path").apply { method = "POST"; build() }

    @Test
    fun executorsSendEveryBodyKindToTheServer() {
        // Form encoding turns the space into a plus, giving a=1+2.
        val form = OkHttpExecutor().execute(post("/tracking/sl/form") { params["a"] = "1 2" })
        // A json content type sends the params as a JSON object instead of a form.
        val json = OkHttpExecutor().execute(post("/tracking/sl/json") { contentType = "json"; params["k"] = "v" })
        val raw = HttpExecutor().execute(post("/tracking/sl/raw") { setBody("raw text"); contentType = "text/plain" })
        // The gzip flag compresses the body; the stub still reports zipped as the body text below.
        val gzip = HttpExecutor().execute(post("/tracking/sl/gzip") { setBody("zipped"); contentType = "text/plain"; gzip = true; header("Content-Encoding", "gzip") })

        // execute returns a pair of a success flag and the result.
        listOf(form, json, raw, gzip).forEach { assertTrue(it.first); assertEquals(200, it.second.responseCode) }
        assertEquals("a=1+2", server.receivedUnder("/tracking/sl/form").last().bodyText())
        assertEquals("{\"k\":\"v\"}", server.receivedUnder("/tracking/sl/json").last().bodyText())
        assertEquals("raw text", server.receivedUnder("/tracking/sl/raw").last().bodyText())
        val zipped = server.receivedUnder("/tracking/sl/gzip").last()
        assertEquals("gzip", zipped.header("Content-Encoding"))
        assertEquals("zipped", zipped.bodyText())
    }

    /**
     * The latch opens on the first pause, completion or error; error keeps only the first code it
     * sees.
     */
    private class Recorder : FileDownloadRequest.DownloadCallback {
        val done = CountDownLatch(1)
        var total = 0L
        var progress = 0L
        /**
         * -1 means no pause was reported.
         */
        var paused = -1L
        var error = 0
        override fun onDownloadStart() {}
        override fun onDownloadUpdate(totalLength: Long, downloadedLength: Long) { progress = downloadedLength }
        override fun onData(totalLength: Long, data: ByteArray) {}
        override fun onTotalLength(totalLength: Long) { total = totalLength }
        override fun onPause(totalLength: Long, downloadedLength: Long) { paused = downloadedLength; done.countDown() }
        override fun onComplete() { done.countDown() }
        override fun onError(code: Int, message: String?) { if (error == 0) error = code; done.countDown() }
    }

    @Test
    fun downloadPausesThenResumesFromThePartialFile() {
        // The size parameter asks the stub for a 200000 byte file.
        val url = "https://example.invalid/files/p.jar?size=200000"
        val target = File(RuntimeEnvironment.getApplication().filesDir, "plugin.jar")
        val first = Recorder()
        // Set before start, the pause flag stops the download part way; onPause reports how many
        // bytes were written.
        FileDownloadRequest(url).apply { paused.set(true) }.start(target.absolutePath, first)
        assertTrue(first.done.await(15, TimeUnit.SECONDS))
        assertTrue(first.paused in 1 until 200000)
        // The partial file must hold exactly the paused count, since the resume offset comes from
        // its length.
        assertEquals(first.paused, target.length())

        val second = Recorder()
        FileDownloadRequest(url).apply { header("Range", "bytes=${target.length()}-") }.start(target.absolutePath, second)
        assertTrue(second.done.await(15, TimeUnit.SECONDS))
        // The total is the full 200000, not only the remaining bytes.
        assertEquals(200000L, second.total)
        assertTrue(second.progress in (first.paused + 1)..200000L)
        // The file repeats p.jar and a newline, 6 bytes: 33334 copies make 200004 bytes, cut to
        // 200000.
        assertArrayEquals("p.jar\n".repeat(33334).substring(0, 200000).toByteArray(), target.readBytes())
        assertEquals("bytes=${first.paused}-", server.receivedUnder("/files/p.jar").last().header("Range"))
    }

    @Test
    fun failedRequestsGiveTheirCodes() {
        assertEquals(410001, HttpResult.ErrorMapper.mapExceptionToCode(UnknownHostException()))
        assertEquals(410002, HttpResult.ErrorMapper.mapExceptionToCode(ConnectException()))
        assertEquals(410003, HttpResult.ErrorMapper.mapExceptionToCode(SocketTimeoutException()))
        assertEquals(410004, HttpResult.ErrorMapper.mapExceptionToCode(SSLException("x")))
        // Any other exception maps to the general code 410000.
        assertEquals(410000, HttpResult.ErrorMapper.mapExceptionToCode(IllegalStateException()))

        server.mode("/tracking/sl/fail", StubServer.Mode.FAIL)
        val failed = OkHttpExecutor().execute(post("/tracking/sl/fail") { setBody("x") }).second
        assertFalse(failed.isSuccess)
        assertTrue(failed.isRetryable())
        // With 0 the HTTP status 500 comes back; with 3 the code is 420003.
        assertEquals(500, failed.resolveCode(0))
        assertEquals(420003, failed.resolveCode(3))

        System.clearProperty("sy.server")
        val refusedDownload = Recorder()
        try {
            // Nothing listens on port 1, so the connection is refused: response code 0, mapped to
            // 410002.
            val refused = HttpRequest("http://127.0.0.1:1/x").executeSync()
            assertEquals(0, refused.responseCode)
            assertEquals(410002, refused.codeOrDefault(-1))
            FileDownloadRequest("http://127.0.0.1:1/files/x").start(
                File(RuntimeEnvironment.getApplication().filesDir, "x").absolutePath, refusedDownload)
            assertTrue(refusedDownload.done.await(15, TimeUnit.SECONDS))
        } finally {
            // Restarts the stub for whatever runs next in this process.
            StubServer.start()
        }
        assertEquals(410002, refusedDownload.error)
    }
}
