/*
 * Exercises the ALPN socket adapters on real Conscrypt sockets. ConscryptSocketAdapter recognises
 * such sockets and sets their application protocols. DelegatingSocketAdapter asks its factory
 * about each socket it is given. It creates a delegate only from the first socket the factory
 * accepts and then reuses that delegate for later sockets.
 */
package app.ssl.compat

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SocketAdapterTest {
    /**
     * Builds an unconnected Conscrypt TLS socket; init with three nulls takes the default key
     * managers, trust managers and random source.
     */
    private fun conscryptSocket(): SSLSocket {
        val context = SSLContext.getInstance("TLS", Conscrypt.newProvider())
        context.init(null, null, null)
        return context.socketFactory.createSocket() as SSLSocket
    }

    @Test
    fun conscryptAdapterConfiguresAlpnOnConscryptSockets() {
        val adapter = ConscryptSocketAdapter()
        val socket = conscryptSocket()
        assertTrue(adapter.isSupported)
        assertTrue(adapter.isSupportedSocket(socket))

        adapter.configureSocket(socket, "example.test", listOf("http/1.0", "h2", "http/1.1"))

        // HTTP/1.0 has no ALPN name, so it is left out.
        assertArrayEquals(arrayOf("h2", "http/1.1"), Conscrypt.getApplicationProtocols(socket))
        assertNull(adapter.getSocketProtocol(socket)) // nothing negotiated before a handshake
    }

    @Test
    fun delegatingAdapterMakesItsDelegateFromTheFirstMatchingSocketOnly() {
        val first = conscryptSocket()
        var made = 0
        val delegating = DelegatingSocketAdapter(object : SocketAdapterFactory {
            private val factory = ConscryptAdapterFactory()

            // The first socket is declined, as one of another provider would be.
            override fun matches(socket: SSLSocket) = socket !== first && factory.matches(socket)

            override fun createAdapter(socket: SSLSocket): SocketAdapter = factory.createAdapter(socket).also { made++ }
        })
        // While the factory declines, no delegate is created and the socket is left with no
        // application protocols.
        delegating.configureSocket(first, null, listOf("h2"))
        assertNull(delegating.delegate)
        assertEquals(0, Conscrypt.getApplicationProtocols(first).size)

        val socket = conscryptSocket()
        delegating.configureSocket(socket, null, listOf("h2"))
        assertArrayEquals(arrayOf("h2"), Conscrypt.getApplicationProtocols(socket))
        delegating.configureSocket(conscryptSocket(), null, listOf("h2"))
        // The third socket reused the delegate made for the second, so createAdapter ran only
        // once.
        assertEquals(1, made)
    }
}
