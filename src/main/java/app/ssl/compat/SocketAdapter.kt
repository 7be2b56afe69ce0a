package app.ssl.compat

import javax.net.ssl.SSLSocket

/** Configures TLS sockets of one provider (session tickets, ALPN) and reads the chosen protocol. */
interface SocketAdapter {
    val isSupported: Boolean

    fun isSupportedSocket(socket: SSLSocket): Boolean

    fun getSocketProtocol(socket: SSLSocket): String?

    fun configureSocket(socket: SSLSocket, hostname: String?, protocols: List<String>)
}

/** Decides whether a socket is of its provider and makes the adapter for it. */
interface SocketAdapterFactory {
    fun matches(socket: SSLSocket): Boolean

    fun createAdapter(socket: SSLSocket): SocketAdapter
}
