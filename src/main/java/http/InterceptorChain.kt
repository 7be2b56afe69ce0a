/*
 * An immutable Interceptor.Chain: proceed and each timeout change return a copy. Every interceptor
 * therefore sees its own index and timeouts, while connection and call come from the exchange and
 * ExchangeCall.
 */
package http

import java.util.concurrent.TimeUnit
import net.melroro.CallExchange
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** Runs the interceptors in order; each proceed hands the request to the next one. */
data class InterceptorChain(
    val call: ExchangeCall,
    val interceptors: List<Interceptor>,
    val index: Int,
    val exchange: CallExchange?,
    val request: Request,
    val connectTimeoutMillis: Int,
    val readTimeoutMillis: Int,
    val writeTimeoutMillis: Int,
) : Interceptor.Chain {
    override fun request(): Request = request

    /**
     * Runs the interceptor at index with a chain that points to index + 1. If the last interceptor
     * calls proceed, the index passes the end of the list and the call throws
     * IndexOutOfBoundsException.
     */
    override fun proceed(request: Request): Response =
        interceptors[index].intercept(copy(index = index + 1, request = request))

    override fun connection(): Connection? = exchange?.codec?.connection

    override fun call(): Call = call.delegate

    override fun connectTimeoutMillis(): Int = connectTimeoutMillis

    /**
     * The timeout is converted to whole milliseconds and narrowed to Int: 2 SECONDS becomes 2000.
     */
    override fun withConnectTimeout(timeout: Int, unit: TimeUnit) = copy(connectTimeoutMillis = unit.toMillis(timeout.toLong()).toInt())

    override fun readTimeoutMillis(): Int = readTimeoutMillis

    override fun withReadTimeout(timeout: Int, unit: TimeUnit) = copy(readTimeoutMillis = unit.toMillis(timeout.toLong()).toInt())

    override fun writeTimeoutMillis(): Int = writeTimeoutMillis

    override fun withWriteTimeout(timeout: Int, unit: TimeUnit) = copy(writeTimeoutMillis = unit.toMillis(timeout.toLong()).toInt())
}
