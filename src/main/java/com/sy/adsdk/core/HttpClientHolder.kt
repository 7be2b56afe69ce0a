package com.sy.adsdk.core

import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

/**
 * The OkHttp clients of the SDK's executors and their health flags: isUsable turns false when
 * HttpExecutor's OkHttp link fails, timeoutsEnabled when OkHttpExecutor's does.
 */
object HttpClientHolder {
    /** HttpExecutor's cached base client. */
    @Volatile
    var client: OkHttpClient? = null
    /** OkHttpExecutor's shared client. */
    @Volatile
    var sharedClient: OkHttpClient? = null
    @Volatile
    var isUsable = true
    @Volatile
    var timeoutsEnabled = true

    /** Makes a new client with the request's own timeouts (ms), off its own connection pool. */
    class ClientFactory {
        fun create(connectTimeout: Long, readTimeout: Long): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .hostnameVerifier(HostVerifier)
            .connectionPool(ConnectionPool(2, 1, TimeUnit.MINUTES))
            .retryOnConnectionFailure(false)
            .build()

        fun createClient(connectTimeout: Long, readTimeout: Long): OkHttpClient = create(connectTimeout, readTimeout)
    }

    val freshFactory = ClientFactory()
    val monitorClient: ClientFactory get() = freshFactory

    /** Checks the host against the certificate as the platform's default verifier does. */
    object HostVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}

/** HttpExecutor's name for HttpClientHolder.HostVerifier. */
object HostVerifier {
    val instance: HostnameVerifier get() = HttpClientHolder.HostVerifier
}
