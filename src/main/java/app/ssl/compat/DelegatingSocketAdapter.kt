/*
 * Lazily obtains a real adapter from matcher the first time a socket matches, caches it in
 * delegate under the object lock, and forwards protocol queries and configuration to it. Before
 * any socket matches, these calls do nothing or return null. Once cached, the delegate serves
 * every later socket.
 */
package app.ssl.compat

import javax.net.ssl.SSLSocket

class DelegatingSocketAdapter(
    @JvmField val matcher: SocketAdapterFactory,
) : SocketAdapter {
    override val isSupported = true

    @JvmField
    var delegate: SocketAdapter? = null

    override fun isSupportedSocket(socket: SSLSocket): Boolean = matcher.matches(socket)

    override fun getSocketProtocol(socket: SSLSocket): String? {
        return getDelegate(socket)?.getSocketProtocol(socket)
    }

    override fun configureSocket(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<String>,
    ) {
        getDelegate(socket)?.configureSocket(socket, hostname, protocols)
    }

    @Synchronized
    fun getDelegate(socket: SSLSocket): SocketAdapter? {
        if (delegate == null && matcher.matches(socket)) {
            delegate = matcher.createAdapter(socket)
        }

        return delegate
    }
}
