package net.melroro

import java.net.Proxy
import okhttp3.HttpUrl

/** Told when proxy selection for a URL starts and what it chose. */
interface ProxySelectionListener {
    fun proxySelectStart(url: HttpUrl)

    fun proxySelectEnd(url: HttpUrl, proxies: List<Proxy>)
}
