/*
 * Exercises TaskRunner and DispatchAction, each built from its arguments and an integer kind and
 * then invoked. Each assertion pairs a kind number and an argument type with the effect the test
 * expects. These range from returning a certificate chain and sending an HTTP/2 ping to closing
 * streams, restarting the launcher activity and reading a Wi-Fi BSSID. The root certificate shared
 * by the tests is the first issuer the platform's default trust manager accepts.
 */
package net.melroro

import androidx.activity.result.ActivityResultCallerLauncher
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import org.robolectric.RuntimeEnvironment
import com.yiye.paikebao.App
import http2.MultiplexConnection
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.net.Socket
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.SocketFactory
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.internal.Ref
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.Handshake
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.TlsVersion
import okhttp3.internal.concurrent.TaskRunner as OkTaskRunner
import okhttp3.internal.http2.Http2Connection
import okio.Buffer
import okio.FileSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import share.ShareHost
import transfer.CancellableTransfer
import transfer.TransferStream

@RunWith(RobolectricTestRunner::class)
class MelroroRunnersTest {
    /**
     * Initialising the factory with a null KeyStore loads the platform's default trust store; its
     * first accepted issuer serves as a one-certificate trusted chain.
     */
    private val root: X509Certificate = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first().acceptedIssuers.first()

    @Test
    fun taskRunnerKindsRunOnTheirTarget() {
        val context = RuntimeEnvironment.getApplication()
        val handshake = Handshake.get(TlsVersion.TLS_1_2, CipherSuite.TLS_AES_128_GCM_SHA256, listOf(root), emptyList())
        // Kind 0 on a Handshake is expected to return its peer chain, here just the root.
        assertEquals(listOf(root), TaskRunner(handshake, 0)())

        val frames = Buffer()
        // The client-side connection writes into the frames buffer instead of a real socket, so
        // the bytes sent can be inspected.
        val h2 = Http2Connection.Builder(true, OkTaskRunner.INSTANCE).socket(Socket(), "peer", Buffer(), frames).build()
        // Kind 1 is expected to write one ping and nothing more: 17 bytes, with the type byte at
        // offset 3, right after the 3-byte length.
        TaskRunner(MultiplexConnection(h2), 1)()
        assertEquals(17L, frames.size) // one PING frame: 9-byte header and 8-byte payload
        assertEquals(6, frames[3].toInt()) // frame type PING

        // Kind 2 returns the share provider authority, built from the app's package name.
        assertEquals(context.packageName + ".flutter.share_provider", TaskRunner(ShareHost(context), 2)())

        // closed counts closes from both kind 3 and kind 4, so the final 2 means each closed its
        // target once.
        var closed = 0
        val stream = object : ByteArrayInputStream(ByteArray(0)) {
            override fun close() {
                closed++
            }
        }
        TaskRunner(TransferStream(stream), 3)()
        // Kind 4 reaches the Closeable through the Ref's element field.
        val ref = Ref.ObjectRef<Closeable>().apply { element = Closeable { closed++ } }
        TaskRunner(ref, 4)()
        assertEquals(2, closed)
        val transfer = CancellableTransfer()
        TaskRunner(transfer, 5)()
        assertTrue(transfer.canceled)

        // Kind 6 returns the contract argument the launcher was built with.
        assertEquals("contract", TaskRunner(ActivityResultCallerLauncher<Any, Any>("contract"), 6)())
        val observer = SnapshotStateObserver()
        TaskRunner(observer, 7)()
        assertEquals(1, observer.notificationsSent)
        // Kind 11 returns its argument unchanged; kind 13 runs a function and turns an
        // SSLPeerUnverifiedException into an empty list.
        assertEquals("kept", TaskRunner("kept", 11)())
        assertEquals(listOf(root), TaskRunner({ listOf(root) }, 13)())
        assertEquals(emptyList<Any>(), TaskRunner({ throw SSLPeerUnverifiedException("none") }, 13)())
        assertTrue((TaskRunner(FileSystem.RESOURCES, 14)() as List<*>).isNotEmpty())
        val app = App()
        // Kind 99 on an App instance makes it the value App.provided returns.
        TaskRunner(app, 99)()
        assertSame(app, App.provided)
    }

    @Test
    fun restartAndDeviceReadKinds() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val launch = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = activity.packageName
                name = "Launch"
            }
        }
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.packageName)
        // Registers one launcher activity for the package, so kind 12 has a launch target to
        // resolve.
        shadowOf(activity.packageManager).addResolveInfoForIntent(main, launch)
        TaskRunner(activity, 12)()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("Launch", started.component!!.className)
        // The started intent carries the resolved class, no package and only
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(null, started.`package`)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.flags)

        val wifi = ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID("00:11:22:33:44:55") }
        // Kind 10 returns a pair whose first item is the BSSID.
        assertEquals("00:11:22:33:44:55", (TaskRunner(wifi, 10)() as Pair<*, *>).first)
    }

    @Test
    fun dispatchActionKindsRunOnTheirArguments() {
        val pinner = OkHttpClient().certificatePinner
        val handshake = Handshake.get(TlsVersion.TLS_1_2, CipherSuite.TLS_AES_128_GCM_SHA256, listOf(root), emptyList())
        val address = Address(
            "example.test", 443, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null, Authenticator.NONE,
            null, listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.MODERN_TLS), java.net.ProxySelector.getDefault(),
        )
        // The trusted root alone is already a clean chain.
        assertEquals(listOf(root), DispatchAction(0, pinner, handshake, address)())
        // Action 1 is expected to return 7, the number the Anchor was built with.
        assertEquals(7, DispatchAction(1, Anchor(7), SlotWriter(), object : OperationErrorContext {}, )())
        // Action 2 invokes the reflected method on the receiver with the argument array:
        // "abc".length() is 3.
        assertEquals(3, DispatchAction(2, String::class.java.getMethod("length"), "abc", arrayOf<Any?>())())
        // Action 3 checks a chain against the pinner for a host and returns it; the default
        // client's pinner has no pins, so the root comes back.
        assertEquals(listOf(root), DispatchAction(3, pinner, listOf(root), "example.test")())
    }
}
