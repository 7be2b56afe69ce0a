/*
 * Wraps a deferred call so three untyped arguments can be handed around as a zero-argument
 * function and run later.
 */
package net.melroro

import androidx.compose.runtime.Anchor
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.changelist.a
import cn.daltador.privacy_proxy.PrivacyReflectProxy
import java.lang.reflect.Method
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake

/**
 * Runs one of several deferred actions, chosen by [kind], on the three stored arguments.
 */
class DispatchAction(val kind: Int, val first: Any?, val second: Any?, val third: Any?) : () -> Any? {

    override fun invoke(): Any? {
        // Each branch casts the arguments to fixed types, so a kind paired with the wrong argument
        // types throws ClassCastException.
        return when (kind) {
            0 -> {
                // Cleans the peer certificate chain for the address host.
                val cleaner = (first as CertificatePinner).certificateChainCleaner!!
                val certificates = (second as Handshake).peerCertificates
                cleaner.clean(certificates, (third as Address).url.host)
            }

            // Passes the anchor, slot writer and error context unchanged to a.
            1 -> {
                val errorContext = third as OperationErrorContext
                a(first as Anchor, second as SlotWriter, errorContext)
            }

            // A reflective call through the privacy proxy, with second as the receiver and third
            // as the argument array.
            2 -> {
                val args = third as Array<Any?>
                val method = first as Method
                PrivacyReflectProxy.ReflectProxy.invokeMethod(second, method, args)
            }

            else -> {
                val list = second as List<*>
                val text = third as String
                CertificatePinner.cleanedCertificates(first as CertificatePinner, list, text)
            }
        }
    }
}
