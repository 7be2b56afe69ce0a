/*
 * Chooses the proxies to try for an address as soon as it is built and reports whether routes
 * remain. The init block wraps the choice in proxySelectStart and proxySelectEnd events. hasNext
 * then compares nextProxyIndex with the chosen list and checks the postponed routes.
 */
package net.melroro

import java.net.Proxy
import netutil.toUnmodifiableList
import netutil.unmodifiableListOf
import okhttp3.Address

class RouteSelector(val address: Address, val routeDatabase: RouteDatabase, val eventListener: ProxySelectionListener, val allowProxy: Boolean) {
    var proxies: List<Proxy> = emptyList()
    var socketAddresses: Any = emptyList<Any>()
    val postponedRoutes = ArrayList<Any>()
    var nextProxyIndex = 0

    init {
        var proxies: List<Proxy>
        val url = address.url
        val proxy = address.proxy
        eventListener.proxySelectStart(url)
        // An explicit proxy on the address wins; otherwise a URI with no host, or a selector
        // giving null or nothing, falls back to the single entry NO_PROXY, so the list is never
        // empty.
        if (proxy != null) {
            proxies = listOf(proxy)
        } else {
            val uri = url.toUri()
            if (uri.host == null) {
                proxies = unmodifiableListOf(Proxy.NO_PROXY)
            } else {
                val select = address.proxySelector.select(uri)
                proxies =
                    if (select == null || select.isEmpty()) {
                    unmodifiableListOf(Proxy.NO_PROXY)
                } else toUnmodifiableList(select)
            }
        }

        this.proxies = proxies

        nextProxyIndex = 0
        eventListener.proxySelectEnd(url, proxies)
    }

    /**
     * For example with two proxies, nextProxyIndex 2 and no postponed routes, this returns false.
     */
    fun hasNext(): Boolean {
        return nextProxyIndex < proxies.size || postponedRoutes.isNotEmpty()
    }
}
