/*
 * Builds RouteSelector instances over an Address whose proxy and ProxySelector the test controls,
 * and reads back the proxy list each one settles on. The order checked is: an explicit proxy wins
 * over the selector, then the selector's answer is used, then Proxy.NO_PROXY when the selector
 * returns an empty list or null. A listener records the start and end of proxy selection, so the
 * test can check those events too.
 */
package net.melroro

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import javax.net.SocketFactory
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RouteSelectorTest {
    private val events = ArrayList<String>()
    private val listener = object : ProxySelectionListener {
        override fun proxySelectStart(url: HttpUrl) {
            events += "start ${url.host}"
        }

        override fun proxySelectEnd(url: HttpUrl, proxies: List<Proxy>) {
            events += "end ${proxies.size}"
        }
    }

    private fun selector(answer: List<Proxy>?) = object : ProxySelector() {
        override fun select(uri: URI): List<Proxy>? = answer

        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
    }

    private fun address(proxy: Proxy?, selector: ProxySelector) = Address(
        "example.test", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null, Authenticator.NONE,
        proxy, listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT), selector,
    )

    private fun proxies(proxy: Proxy?, answer: List<Proxy>?) =
        RouteSelector(address(proxy, selector(answer)), RouteDatabase(), listener, true).also { assertTrue(it.hasNext()) }.proxies

    @Test
    fun explicitProxyThenSelectorsThenNoProxy() {
        val explicit = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("p1", 8080))
        val selected = Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("p2", 1080))

        assertEquals(listOf(explicit), proxies(explicit, listOf(selected)))
        assertEquals(listOf(selected), proxies(null, listOf(selected)))
        assertEquals(listOf(Proxy.NO_PROXY), proxies(null, emptyList()))
        assertEquals(listOf(Proxy.NO_PROXY), proxies(null, null))
        // Only the first two events are checked: the first selector, with the explicit proxy,
        // reports start for the host and end with one proxy.
        assertEquals(listOf("start example.test", "end 1"), events.take(2))
    }
}
