/*
 * Sets shadowed telephony values, then checks that the deferred suppliers and the proxy read them
 * back. In doing so it pins which read each supplier performs for each kind number and slot.
 */
package cn.daltador.privacy_proxy

import android.Manifest
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephonyManager

@RunWith(RobolectricTestRunner::class)
class PrivacyProxyTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var tm: TelephonyManager
    private lateinit var phone: ShadowTelephonyManager

    @Before
    fun setUp() {
        // Granted before any read so the permission-checked telephony getters return the shadow's
        // values instead of throwing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        phone = shadowOf(tm)
    }

    @Test
    fun deferredTelephonyReadsGoThroughTheProxy() {
        phone.setImei("860000000000001")
        phone.setImei(1, "860000000000002")
        phone.setLine1Number("13800000000")
        phone.setSimOperator("46001")

        assertEquals("860000000000001", TelephonyValueSupplier(tm, 0).invoke())
        assertEquals("13800000000", TelephonyValueSupplier(tm, 2).invoke())
        // The pair supplier's first number is the slot and its second the kind: (1, 1) gives the
        // IMEI of slot 1, while (1, 0) in the next test gives the device id of slot 1.
        assertEquals("860000000000002", TelephonyPairSupplier(tm, 1, 1).invoke())
        assertEquals("46001", PrivacyTelephonyProxy.TelephonyProxy.getSimOperator(tm))
    }

    @Test
    fun suppliersPickTheirReadByKindAndSlot() {
        phone.setDeviceId("dev-0")
        phone.setDeviceId(1, "dev-1")
        phone.setSubscriberId("imsi")
        phone.setVoiceMailNumber("vm")

        // Kind 5 reads the device id, 6 the subscriber id and 1 the voicemail number.
        assertEquals("dev-0", TelephonyValueSupplier(tm, 5).invoke())
        assertEquals("imsi", TelephonyValueSupplier(tm, 6).invoke())
        assertEquals("vm", TelephonyValueSupplier(tm, 1).invoke())
        assertEquals("dev-1", TelephonyPairSupplier(tm, 1, 0).invoke())
        // Any kind past the named ones falls to the network-type read.
        assertEquals(tm.dataNetworkType, TelephonyValueSupplier(tm, 42).invoke())
        assertEquals(Build.BRAND, ProxyProxyField.proxyBrand)
    }
}
