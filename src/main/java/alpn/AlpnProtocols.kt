package alpn

import okhttp3.Protocol
import okhttp3.internal.platform.Platform

/** ALPN names of the protocols, as OkHttp's Platform gives them (HTTP/1.0 is left out). */
object AlpnProtocols {
    fun alpnProtocolNames(protocols: List<String>): List<String> =
        Platform.alpnProtocolNames(protocols.map { Protocol.get(it) })
}
