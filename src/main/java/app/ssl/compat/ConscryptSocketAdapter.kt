package app.ssl.compat

import alpn.AlpnProtocols
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

/**
 * This is used only when Conscrypt is present at a supported version. Sockets from another
 * provider are left untouched.
 */
class ConscryptSocketAdapter : SocketAdapter {
    override val isSupported: Boolean
        get() = conscryptAvailable

    override fun isSupportedSocket(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

    override fun getSocketProtocol(socket: SSLSocket): String? {
        return if (isSupportedSocket(socket)) {
            Conscrypt.getApplicationProtocol(socket)
        } else {
            null
        }
    }

    override fun configureSocket(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<String>,
    ) {
        if (isSupportedSocket(socket)) {
            // Session tickets are turned on for each configured socket. The ALPN list is converted
            // to names through AlpnProtocols.
            Conscrypt.setUseSessionTickets(socket, true)
            val names = AlpnProtocols.alpnProtocolNames(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(socket, names)
        }
    }

    companion object {
        @JvmField
        val factory = ConscryptAdapterFactory()

        /**
         * This is evaluated once, when the class is loaded. Missing Conscrypt classes show up as
         * either error type and yield false.
         */
        @JvmField
        val conscryptAvailable: Boolean = try {
            // Load the version class without initializing it to see whether Conscrypt is on the classpath
            Class.forName("org.conscrypt.Conscrypt\$Version", false, ConscryptSupport::class.java.classLoader)
            Conscrypt.isAvailable() && ConscryptSupport.isVersionSupported()
        } catch (_: NoClassDefFoundError) {
            false
        } catch (_: ClassNotFoundException) {
            false
        }
    }
}
