/*
 * Opens the connection for an HTTP call and attaches an exchange before the rest of the
 * interceptor chain runs. It checks the call's state under its lock, finds a connection and picks
 * an HTTP/2 or HTTP/1 codec. It then sets the exchange on the call and proceeds with a chain copy
 * that carries it.
 */
package net.melroro

import http.Codec
import http.InterceptorChain
import http1.StreamCodec
import http2.MultiplexCodec
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

object ConnectInterceptor : Interceptor {

    /**
     * 拦截器，用于建立网络连接，它拦截了HTTP网络请求，在执行网络请求前会先建立网络连接
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as InterceptorChain
        val call = realChain.call
        // A failed check throws IllegalStateException, so a released call or one with a body still
        // open cannot start a new exchange.
        synchronized(call) {
            check(call.acceptingExchanges) { "released" }
            check(!call.responseBodyOpen)
            check(!call.requestBodyOpen)
        }
        // The !! throws NullPointerException when the call has no exchange finder.
        val exchangeFinder = call.exchangeFinder!!
        val connection = exchangeFinder.find()
        val client = call.client
        val http2Connection = connection.http2Connection
        val codec: Codec
        if (http2Connection != null) {
            codec = MultiplexCodec(client, connection, realChain, http2Connection)
        } else {
            // Only the HTTP/1 path sets timeouts here: the read timeout on both the socket and the
            // buffered source, the write timeout on the sink.
            val readTimeout = realChain.readTimeoutMillis
            connection.socket.soTimeout = readTimeout
            val streams = connection.streams
            streams.source.timeout().timeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
            streams.sink.timeout().timeout(realChain.writeTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            codec = StreamCodec(client, connection, streams)
        }
        val exchange = CallExchange(call, call.eventListener, exchangeFinder, codec)
        call.scopedExchange = exchange
        call.exchange = exchange
        // Both body flags are marked open under the lock, so the checks above reject a second
        // exchange on this call.
        synchronized(call) {
            call.requestBodyOpen = true
            call.responseBodyOpen = true
        }
        // Cancellation is checked only after the exchange is set on the call, so a canceled call
        // still has its exchange when the IOException is thrown.
        if (call.canceled) {
            throw IOException("Canceled")
        }
        return realChain.copy(exchange = exchange).proceed(realChain.request)
    }
}
