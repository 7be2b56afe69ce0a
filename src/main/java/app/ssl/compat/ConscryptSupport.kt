package app.ssl.compat

import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.ConscryptPlatform
import org.conscrypt.Conscrypt

object ConscryptSupport {
    /** Conscrypt 2.1.0 or later, as OkHttp requires. */
    fun isVersionSupported(): Boolean = ConscryptPlatform.atLeastVersion(2, 1, 0)
}

/** Matches Conscrypt sockets when Conscrypt is usable, and adapts them with ConscryptSocketAdapter. */
class ConscryptAdapterFactory : SocketAdapterFactory {
    override fun matches(socket: SSLSocket): Boolean =
        ConscryptSocketAdapter.conscryptAvailable && Conscrypt.isConscrypt(socket)

    override fun createAdapter(socket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
}
