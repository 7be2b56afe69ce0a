/*
 * Wraps one of several deferred actions on a single target as a zero-argument function, chosen by
 * kind. Each branch casts target to the type it needs, so a mismatched target throws
 * ClassCastException. Branches run only for their side effect return Unit.
 */
package net.melroro

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.wifi.WifiInfo
import androidx.activity.result.ActivityResultCallerLauncher
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import cn.daltador.privacy_proxy.PrivacyProxyCall
import com.yiye.paikebao.App
import http2.MultiplexConnection
import java.io.Closeable
import java.io.IOException
import java.net.NetworkInterface
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Ref
import netutil.closeQuietly
import okhttp3.Handshake
import okhttp3.internal.http2.ErrorCode
import share.ShareHost
import transfer.CancellableTransfer
import transfer.TransferStream

/**
 * Runs one of several deferred actions, chosen by [kind], on [target].
 */
class TaskRunner(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Every peer certificate is cast, so a certificate that is not X509 throws
                // ClassCastException.
                return (target as Handshake).peerCertificates.map { it as X509Certificate }
            }

            1 -> {
                // Sends a ping; a failed write fails the whole connection.
                val connection = target as MultiplexConnection
                try {
                    // The ping carries payloads 2 and 0 and is not an acknowledgement.
                    connection.writer.sendPing(2, 0, false)
                } catch (e: IOException) {
                    // The same PROTOCOL_ERROR is passed as both error codes to fail.
                    val code = ErrorCode.PROTOCOL_ERROR
                    connection.fail(code, code, e)
                }
                return Unit
            }

            2 -> {
                val host = target as ShareHost
                // The activity's package name is used, or the context's when activity is null.
                return (host.activity ?: host.context).packageName + ".flutter.share_provider"
            }

            3 -> {
                closeQuietly(target as TransferStream)
                return Unit
            }

            4 -> {
                // The Ref is read when the task runs, so it closes whatever element it holds at
                // that moment, which must be Closeable.
                closeQuietly((target as Ref.ObjectRef<*>).element as Closeable)
                return Unit
            }

            5 -> {
                (target as CancellableTransfer).cancel()
                return Unit
            }

            6 -> {
                return ActivityResultCallerLauncher.a(target as ActivityResultCallerLauncher<*, *>)
            }

            7 -> {
                return SnapshotStateObserver.b(target as SnapshotStateObserver)
            }

            8 -> {
                // Hardware and network identifiers are read only through PrivacyProxyCall, not
                // straight from the platform objects.
                return PrivacyProxyCall.Proxy.getHardwareAddress(target as NetworkInterface)
            }

            9 -> {
                return PrivacyProxyCall.Proxy.getBleMac(target as BluetoothAdapter)
            }

            10 -> {
                return PrivacyProxyCall.Proxy.getBSSIDAndSSID(target as WifiInfo)
            }

            11 -> {
                return target
            }

            12 -> {
                // Restarts the app from its launch activity.
                val activity = target as Activity
                val launchIntentForPackage = activity.packageManager
                    .getLaunchIntentForPackage(activity.packageName)
                // Clearing the package and setting FLAG_ACTIVITY_CLEAR_TOP means that if the
                // launch activity is already in the task, the activities above it are finished.
                launchIntentForPackage?.setPackage(null)
                launchIntentForPackage?.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(launchIntentForPackage)
                return Unit
            }

            13 -> {
                return Handshake.peerCertificatesOrEmpty(target as Function0<*>)
            }

            14 -> {
                // getDeclaredMethod looks only at the target's own class, not inherited ones, and
                // throws NoSuchMethodException if getRoots is absent; setting it accessible allows
                // a private method to be invoked.
                return target!!.javaClass.getDeclaredMethod("getRoots").apply { isAccessible = true }.invoke(target)
            }

            else -> {
                // Every kind not matched above, including negative ones and those above 14, falls
                // through to App.provide.
                return App.provide(target as App)
            }
        }
    }
}
