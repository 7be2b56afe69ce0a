package net.melroro

import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.tls.CertificateChainCleaner

/** The pinner's chain cleaner (OkHttp keeps it module-internal). */
val CertificatePinner.certificateChainCleaner: CertificateChainCleaner?
    get() = CertificatePinner::class.java.getMethod("getCertificateChainCleaner\$okhttp").invoke(this) as CertificateChainCleaner?

/** The certificates a pin check compares: the chain cleaned for the host when the pinner has a cleaner. */
@Suppress("UNCHECKED_CAST")
fun CertificatePinner.Companion.cleanedCertificates(pinner: CertificatePinner, peerCertificates: List<*>, hostname: String): List<X509Certificate> {
    val certificates = peerCertificates as List<Certificate>
    return (pinner.certificateChainCleaner?.clean(certificates, hostname) ?: certificates).map { it as X509Certificate }
}

/** A handshake's peer certificates from their source; an unverified peer has none. */
fun Handshake.Companion.peerCertificatesOrEmpty(peerCertificates: Function0<*>): Any? =
    try {
        peerCertificates()
    } catch (_: SSLPeerUnverifiedException) {
        emptyList<Certificate>()
    }
