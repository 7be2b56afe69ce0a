package net.melroro

import http.Codec
import http.ConnectionFinder
import http.ExchangeCall
import okhttp3.EventListener

/** One request/response exchange of a call, carried by its codec. */
class CallExchange(
    val call: ExchangeCall,
    val eventListener: EventListener,
    val finder: ConnectionFinder,
    val codec: Codec,
)
