/*
 * Checks that PrivacyPackageManager, wrapping the real PackageManager, shows other installed apps
 * while PrivacyProxyCall marks the app as in the foreground and hides them while it is in the
 * background. setUp installs two packages into Robolectric's package manager and builds the
 * wrapper with the app's own package name; tearDown resets the static foreground flag. The tests
 * cover listing, lookup by name, the versioned and typed-flag forms, intent queries and content
 * providers; the ListingProviders shadow supplies a provider list for the last of these.
 */
package app.privacy

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.VersionedPackage
import org.robolectric.RuntimeEnvironment
import cn.daltador.privacy_proxy.PrivacyProxyCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

@RunWith(RobolectricTestRunner::class)
class PrivacyPackageManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var pm: PrivacyPackageManager

    private fun install(name: String) {
        val info = PackageInfo()
        info.packageName = name
        info.applicationInfo = ApplicationInfo().also { it.packageName = name }
        shadowOf(context.packageManager).installPackage(info)
    }

    @Before
    fun setUp() {
        install("com.other.app")
        install("com.android.webview")
        // The app's own package name is passed so that lookups of that name stay answered in the
        // background.
        pm = PrivacyPackageManager(context.packageManager, context.packageName)
    }

    @After
    fun tearDown() {
        PrivacyProxyCall.isAppInForeground = false
    }

    @Test
    fun listsInForegroundAndHidesInBackground() {
        PrivacyProxyCall.isAppInForeground = true
        assertTrue(pm.getInstalledPackages(0).any { it.packageName == "com.other.app" })
        assertEquals("com.other.app", pm.getPackageInfo("com.other.app", 0).packageName)

        PrivacyProxyCall.isAppInForeground = false
        // In the background the lists come back empty rather than filtered.
        assertTrue(pm.getInstalledPackages(0).isEmpty())
        assertTrue(pm.getInstalledApplications(0).isEmpty())
        try {
            pm.getPackageInfo("com.other.app", 0)
            throw AssertionError("hidden package was returned")
        } catch (e: PackageManager.NameNotFoundException) {
            // The thrown exception's message is the asked-for name, as for a package that is not
            // installed.
            assertEquals("com.other.app", e.message)
        }
    }

    @Test
    fun backgroundRulesSpareOwnAndWebviewPackagesAndCoverEveryQueryForm() {
        PrivacyProxyCall.isAppInForeground = false
        assertEquals(context.packageName, pm.getPackageInfo(context.packageName, 0).packageName)
        // The webview package stays visible in the background, as does the app's own package.
        assertEquals("com.android.webview", pm.getPackageInfo("com.android.webview", 0).packageName)
        try {
            pm.getPackageInfo(VersionedPackage("com.other.app", 1), 0)
            throw AssertionError("hidden versioned package was returned")
        } catch (expected: PackageManager.NameNotFoundException) {
        }
        try {
            pm.getPackageInfo("com.other.app", PackageManager.PackageInfoFlags.of(0))
            throw AssertionError("hidden package was returned for typed flags")
        } catch (expected: PackageManager.NameNotFoundException) {
        }
        val intent = Intent(Intent.ACTION_MAIN)
        // Intent queries come back empty in the background too.
        assertTrue(pm.queryIntentActivities(intent, 0).isEmpty())
        assertTrue(pm.getInstalledPackages(PackageManager.PackageInfoFlags.of(0)).isEmpty())
        assertTrue(pm.queryIntentServices(intent, 0).isEmpty())
        // Ungated lookups still reach the delegate.
        assertEquals("com.other.app", pm.getApplicationInfo("com.other.app", 0).packageName)
    }

    @Test
    @Config(shadows = [ListingProviders::class])
    fun providerListIsGatedLikeTheOtherQueries() {
        PrivacyProxyCall.isAppInForeground = true
        // In the foreground the shadow's single provider from com.other.app passes through.
        assertEquals("com.other.app", pm.queryContentProviders(null, 0, 0).single().packageName)
        PrivacyProxyCall.isAppInForeground = false
        assertTrue(pm.queryContentProviders(null, 0, 0).isEmpty())
    }
}

/** The device's answer to a provider query: another app's provider (Robolectric's own is null). */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class ListingProviders : ShadowApplicationPackageManager() {
    /**
     * Replaces queryContentProviders and returns the same one-entry list for any arguments.
     */
    @Implementation
    override fun queryContentProviders(processName: String?, uid: Int, flags: Int): List<ProviderInfo> =
        listOf(ProviderInfo().also { it.packageName = "com.other.app" })
}
