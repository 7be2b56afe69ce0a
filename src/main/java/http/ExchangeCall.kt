package http

import net.melroro.CallExchange
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The state of one call going through the interceptors: OkHttp's call carries cancelation and the
 * event listener, this class the exchange bookkeeping the connect step reads and sets.
 */
class ExchangeCall(val client: OkHttpClient, val request: Request) {
    val delegate: okhttp3.Call = client.newCall(request)
    val eventListener: EventListener = client.eventListenerFactory.create(delegate)
    var acceptingExchanges = true
    var requestBodyOpen = false
    var responseBodyOpen = false
    var exchangeFinder: ConnectionFinder? = ConnectionFinder(client, request.url)
    var scopedExchange: CallExchange? = null
    var exchange: CallExchange? = null
    val canceled: Boolean get() = delegate.isCanceled()
}
