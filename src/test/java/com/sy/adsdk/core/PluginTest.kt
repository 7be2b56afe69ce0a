/*
 * Tests for PluginManager loading a plugin from a PluginConfig, and for StubService passing its
 * service life cycle on to the plugin's AdSdkPluginService. A third test runs an update check that
 * downloads the next version's jar. load blocks on a latch until the manager's callback reports
 * success and the plugin. AdSdkPluginService.calls records the plugin service's life-cycle calls
 * in order, so one list equality checks a whole sequence.
 */
package com.sy.adsdk.core

import android.app.Service
import android.content.Intent
import com.sy.adsdk.plugin.entry.AdSdkPluginService
import com.sy.adsdk.plugin.service.StubService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import android.os.Looper
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Loading the plugin and StubService forwarding to the plugin's service. */
@RunWith(RobolectricTestRunner::class)
class PluginTest : FreshAppContextTest() {

    /**
     * Fails if the manager's callback does not arrive within five seconds.
     */
    private fun load(key: String, builtin: Boolean): Pair<Boolean, Plugin?> {
        val done = CountDownLatch(1)
        var result: Pair<Boolean, Plugin?>? = null
        val config = PluginConfig().apply {
            name = key
            entryClassName = "com.sy.adsdk.plugin.entry.AdSdkPluginClient"
            minSupportVersion = 25121900
            defaultPluginVersion = 26050700
            // A builtin plugin can load without a downloaded file.
            this.builtin = builtin
        }
        PluginManager.instance.load(app, config) { ok, pm -> result = ok to pm; done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return result!!
    }

    @Test
    fun pluginLoadsAndStubServiceForwardsToIt() {
        val heard = mutableListOf<String>()
        // The listener is keyed by biz key and hears the loaded plugin with its version.
        PluginManager.instance.addListener("plgload", object : PluginListener {
            override fun onPluginLoaded(plugin: Plugin) {
                heard += "${plugin.bizKey}@${plugin.loadedVersion}"
            }
        })
        val (ok, plugin) = load("plgload", builtin = true)
        assertTrue(ok)
        assertEquals(plugin, PluginManager.getPlugin("plgload"))
        // A builtin load takes the default plugin version.
        assertEquals(listOf("plgload@26050700"), heard)

        AdSdkPluginService.calls.clear()
        // The extras name the plugin and the service class inside it that the host should forward
        // to.
        val intent = Intent(app, StubService::class.java)
            .putExtra("plugin_key", "plgload")
            .putExtra("plugin_service_name", AdSdkPluginService::class.java.name)
        val controller = Robolectric.buildService(StubService::class.java, intent).create()
        val service = controller.get()
        // The host returns the plugin service's binder.
        assertNotNull(service.onBind(intent))
        // only bound, never started: unbinding stops and destroys the plugin service
        service.onUnbind(intent)
        // started and bound: unbinding keeps it, until the host service is destroyed
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1))
        service.onBind(intent)
        service.onUnbind(intent)
        controller.destroy()
        // started again, the host creates the plugin service anew
        Robolectric.buildService(StubService::class.java, intent).create().get().onStartCommand(intent, 0, 2)
        // Trace: bound only, the unbind ends in onCallStop and onDestroy. The start creates the
        // service anew, and bind and unbind then keep it until the host is destroyed. The second
        // host creates it again.
        assertEquals(
            listOf("onCreate", "onBind", "onUnbind", "onCallStop", "onDestroy",
                "onCreate", "onStartCommand", "onBind", "onUnbind", "onDestroy", "onCreate", "onStartCommand"),
            AdSdkPluginService.calls
        )
        // An unknown plugin key gives no binder.
        assertNull(service.onBind(Intent().putExtra("plugin_key", "nope").putExtra("plugin_service_name", "x.Y")))
    }

    @Test
    fun pluginWithoutFileOrBuiltinFailsToLoad() {
        // With no file and builtin off, the load reports false and no plugin.
        assertEquals(false to null, load("nofile", builtin = false))
    }

    @Test
    fun updateQueryDownloadsTheNextVersionForTheNextStart() {
        // The stub answers the plugin update query and serves the jar.
        val server = StubServer.start()
        val plugin = load("syupd", builtin = true).second!!
        plugin.checkPluginUpdate()
        // The downloaded jar is stored under the plugin's biz key, named with the next version.
        val file = File(app.filesDir, "syad/plugin/dld/syupd/26050701_syupd_26050701.jar")
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, idling the main looper, until the file reaches 4096 bytes.
        while (file.length() < 4096 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(4096L, file.length())
        // The update query names the biz key and the version that is loaded now.
        val asked = JSONObject(server.receivedUnder("/sdk_config/v3/plugin").last().bodyText())
        assertEquals("syupd", asked.getString("biz_key"))
        assertEquals(26050700, asked.getInt("plugin_version"))

        val next = Plugin().apply {
            bizKey = "syupd"
            entryClassName = "com.sy.adsdk.plugin.entry.AdSdkPluginClient"
            minSupportVersion = 25121900
        }
        // A fresh plugin for the same biz key installs the downloaded version.
        next.installPlugin(app)
        assertEquals(26050701, next.loadedVersion)
    }
}
