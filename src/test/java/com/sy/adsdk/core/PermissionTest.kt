/*
 * Tests for AdPermissionActivity. launcher.launch starts it with a group type and a callback, and
 * the test builds the activity from the captured intent. Each case then checks the single answer
 * the callback left in answers. A granted permission answers true and finishes at once. A denied
 * one shows the group title and requests with code 10000, and an empty result or an unknown group
 * answers false.
 */
package com.sy.adsdk.core

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.core.permission.AdPermissionActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission screen answers its callback true or false. */
@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Each callback answer in order; every case expects exactly one.
     */
    private val answers = mutableListOf<Boolean>()

    private fun launch(type: String): AdPermissionActivity {
        AdPermissionActivity.launcher.launch(app, type) { answers += it }
        // The launch only starts an intent; the activity is built from it.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(AdPermissionActivity::class.java, intent).setup().get()
    }

    @Test
    fun grantedAnswersTrueAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = launch("notify")
        assertEquals(listOf(true), answers)
        // Granted, it answers and finishes without asking.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedRequestThenAnswersFalse() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = launch("notify")
        // Denied, the screen shows the notify group's title and asks the system.
        assertEquals(PermissionGroup.NOTIFY.title, activity.findViewById<TextView>(R.id.syad_tv_pers_title).text)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(10000, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        // A denial from the system turns into a false answer.
        activity.onRequestPermissionsResult(10000, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(false), answers)
    }

    @Test
    fun cancelledRequestAnswersFalse() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A cancelled or interrupted request delivers empty arrays.
        launch("notify").onRequestPermissionsResult(10000, arrayOf(), intArrayOf())
        assertEquals(listOf(false), answers)
    }

    @Test
    fun unknownGroupAnswersFalse() {
        // camera is no group the screen knows, so it answers false without asking.
        launch("camera")
        assertEquals(listOf(false), answers)
    }
}
