/*
 * Builds an OkHttp Address and Route from the client's settings and opens a plain socket to the
 * URL's host and port with no proxy. The socket's buffered streams are wrapped in a
 * StreamConnection that has no HTTP/2 connection.
 */
package http

import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import okhttp3.Address
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Route
import okio.buffer
import okio.sink
import okio.source

/** Opens a direct connection to the URL's host and port. */
class ConnectionFinder(val client: OkHttpClient, val url: HttpUrl) {
    fun find(): StreamConnection {
        val address = Address(
            url.host, url.port, client.dns, client.socketFactory, null, null, null,
            client.proxyAuthenticator, null, client.protocols, client.connectionSpecs, client.proxySelector,
        )
        val socketAddress = InetSocketAddress(url.host, url.port)
        val socket = Socket()
        // Blocks for up to the client's connect timeout and throws if the connection fails.
        socket.connect(socketAddress, client.connectTimeoutMillis)
        val streams = Streams(socket.source().buffer(), socket.sink().buffer())
        return StreamConnection(Route(address, Proxy.NO_PROXY, socketAddress), socket, streams, null)
    }
}
