/*
 * Runs ConnectInterceptor inside an InterceptorChain against the stub server, with a hand-written
 * last interceptor that does the exchange through the codec the connect step attached. One test
 * checks that a normal call opens an exchange, marks both bodies open and reaches the server with
 * its query. The other checks that a canceled call fails, and that a second run on the same call
 * is refused.
 */
package net.melroro

import http.ExchangeCall
import http.InterceptorChain
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import stubserver.StubServer

class ConnectInterceptorTest {
    private val server = StubServer.start()
    private val client = OkHttpClient()
    private val request = Request.Builder().url(server.baseUrl() + "/h/connect?x=1").build()

    /** The last step: sends the request over the exchange's codec and reads the response. */
    private val callServer = Interceptor { chain ->
        val codec = (chain as InterceptorChain).exchange!!.codec
        codec.writeRequestHeaders(chain.request)
        codec.finishRequest()
        val response = codec.readResponseHeaders(false)!!.request(chain.request).build()
        // The whole body is read into memory and reattached, so the returned response no longer
        // depends on the codec's stream.
        val body = codec.openResponseBodySource(response).buffer().readUtf8()
        response.newBuilder().body(body.toResponseBody()).build()
    }

    private fun chain(call: ExchangeCall) =
        InterceptorChain(call, listOf(ConnectInterceptor, callServer), 0, null, request, 5_000, 5_000, 5_000)

    @Test
    fun opensTheExchangeAndProceedsToTheResponse() {
        val call = ExchangeCall(client, request)
        val response = chain(call).proceed(request)

        assertNotNull(call.exchange)
        assertTrue(call.exchange === call.scopedExchange)
        assertTrue(call.requestBodyOpen && call.responseBodyOpen)
        assertTrue(response.code > 0)
        assertEquals("x=1", server.receivedUnder("/h/connect").last().query)
    }

    @Test
    fun canceledCallStopsAndAnOpenExchangeIsNotOpenedAgain() {
        // The underlying call is canceled before the chain runs, so proceed is expected to fail
        // with "Canceled".
        val canceled = ExchangeCall(client, request).also { it.delegate.cancel() }
        try {
            chain(canceled).proceed(request)
            fail()
        } catch (e: IOException) {
            assertEquals("Canceled", e.message)
        }
        // The exchange was attached before the cancel check, so its bodies count as open.
        try {
            chain(canceled).proceed(request)
            fail()
        } catch (expected: IllegalStateException) {
        }
    }
}
