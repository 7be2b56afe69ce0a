/*
 * Checks device and app info helpers against Robolectric shadows: sim type with and without
 * phone-state permission, model, screen width and package lookups. It also covers the
 * installed-app inventory kept in shared preferences and OAID fetched through a bound vendor
 * service, or ending in error when no provider exists. Location updates must arrive through
 * LocationStarter. install registers a version 1.2 package in the shadow package manager, and
 * fetchOaid turns OaidHelper's callback into a pair of result and error. Each case starts with
 * AppContextProvider pointed at app through FreshAppContextTest.
 */
package com.sy.adsdk.core

import android.Manifest
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Looper
import android.os.Parcel
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Device and app info, the installed-app inventory, OAID and location. */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest : FreshAppContextTest() {

    private fun install(pkg: String) {
        // Makes the package visible to the lookups; versionName 1.2 gives getVersionNameOf a known
        // answer.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "1.2"
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
    }

    @Test
    fun deviceAndPackageInfo() {
        // simType is held on DeviceInfo; zeroing it forces a fresh read in this case.
        DeviceInfo.simType = 0
        // READ_PHONE_STATE denied: unknown carrier, not cached
        assertEquals(0, DeviceInfo.getSimType(app))
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperator("46001")
        // With the permission granted and a SIM operator set, the type is read and 2 is expected
        // for this operator.
        assertEquals(2, DeviceInfo.getSimType(app))
        assertEquals(Build.MODEL, DeviceInfo.getModel())
        assertEquals(app.resources.displayMetrics.widthPixels, DeviceInfo.getScreenWidth(app))

        install("com.example.game")
        assertTrue(PackageInfoHelper.isPackageInstalled(app, "com.example.game"))
        assertFalse(PackageInfoHelper.isPackageInstalled(app, "com.example.absent"))
        assertEquals("1.2", PackageInfoHelper.getVersionNameOf(app, "com.example.game"))
    }

    @Test
    fun appInventoryKeepsTheInstalledOnes() {
        // the inventory keeps the first context's prefs: point it at this test's app
        AppInventory::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        // a refresh that finds none of them must not block the next one
        AppInventory.refresh(mutableListOf("com.example.shop", "com.example.absent"))
        install("com.example.shop")
        AppInventory.refresh(mutableListOf("com.example.shop", "com.example.absent"))
        // Only the installed package remains, both in the JSON and in the stored preference
        // string.
        assertEquals("[\"com.example.shop\"]", AppInventory.inventoryJson.toString())
        assertEquals(
            "com.example.shop",
            app.getSharedPreferences("sp_ad_appinventory", 0).getString("appinventory", null)
        )
    }

    private fun fetchOaid(): Pair<String?, Exception?> {
        val latch = CountDownLatch(1)
        var oaid: String? = null
        var error: Exception? = null
        OaidHelper.getOaid(app, object : OaidFetchCallback {
            override fun onSuccess(o: String) {
                oaid = o; latch.countDown()
            }

            override fun onError(e: Exception) {
                error = e; latch.countDown()
            }
        })
        // Idles the main looper so posted callbacks run, then waits up to 5 s on the latch; a
        // timeout leaves both values null.
        shadowOf(Looper.getMainLooper()).idle()
        latch.await(5, TimeUnit.SECONDS)
        return oaid to error
    }

    @Test
    fun oaidFromTheVendorService() {
        ShadowBuild.setManufacturer("samsung")
        OaidProviderHolder.provider = null
        install("com.samsung.android.deviceidservice")
        val service = object : Binder() {
            // Answers transaction code 1 with the OAID string and any other code with null, after
            // the no-exception header that a Parcel reply reader expects.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                reply!!.writeNoException()
                reply.writeString(if (code == 1) "oaid-samsung-1" else null)
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"),
            service
        )
        assertEquals("oaid-samsung-1" to null, fetchOaid())
        // The fetch also stores the chosen provider in OaidProviderHolder.
        assertTrue(OaidProviderHolder.provider is SamsungOaidProvider)
    }

    @Test
    fun oaidWithoutAnyProviderEndsInError() {
        OaidProviderHolder.provider = null
        val (oaid, error) = fetchOaid()
        assertNull(oaid)
        assertTrue(OaidProviderHolder.provider is NoOpOaidProvider)
        // the no-op provider fails, then the MSA SDK reports "not supported"
        assertEquals("miitmdid not support", error!!.message)
    }

    @Test
    fun locationUpdatesReachTheCallback() {
        InitConfigHolder.config = null
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LocationHolder.contextRef = WeakReference(app)
        LocationHolder.locationManager = lm
        var got: Location? = null
        // LocationStarter registers the callback; the simulated fix reaches it once the main
        // looper is idled.
        LocationStarter { got = it }.invoke()
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2
            longitude = 121.5
            time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(31.2, got!!.latitude, 0.0)
    }
}
