/*
 * Checks ForwardingCallback, which uses its kind number and target to decide where each callback
 * goes. An in-memory database with an events table and an event_metadata table holds queued
 * events; event() inserts one row with backend cct, the priority's ordinal and transport t. The
 * tests cover loading a batch with its metadata, deleting rows by id, counting dropped events, and
 * forwarding ad, overlay, reward and window-embedding callbacks to their targets.
 */
package app.callback

import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat
import com.google.android.datatransport.Priority
import com.meishu.sdk.core.view.FeedAdOverlayManager
import com.meishu.sdk.core.view.TouchPoint
import com.sigmob.sdk.base.models.BaseAdUnit
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForwardingCallbackTest {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, transport_name TEXT)")
        execSQL("CREATE TABLE event_metadata (event_id INTEGER, name TEXT, value TEXT)")
    }
    private val store = X0.i(db, X0.EventStoreConfig(3))

    private fun event(priority: Priority) = db.execSQL(
        "INSERT INTO events (backend_name, priority, transport_name) VALUES (?, ?, ?)",
        arrayOf("cct", priority.ordinal, "t"),
    )

    @Test
    fun loadsTheBatchAcrossPrioritiesWithItsMetadata() {
        event(Priority.DEFAULT) // 1
        event(Priority.HIGHEST) // 2
        event(Priority.DEFAULT) // 3
        event(Priority.VERY_LOW) // 4
        // Two identical metadata rows for event 1 collapse into a single k to v entry in the
        // loaded map.
        repeat(2) { db.execSQL("INSERT INTO event_metadata VALUES (1, 'k', 'v')") }

        @Suppress("UNCHECKED_CAST")
        val loaded = ForwardingCallback(0, store, Q0.j("cct", null, Priority.DEFAULT)).apply(db) as List<X0.b>

        // The asked priority first, then the room left is filled in Priority order (VERY_LOW before HIGHEST).
        assertEquals(listOf(1L, 3L, 4L), loaded.map { it.a })
        assertEquals(mapOf("k" to "v"), loaded[0].c.metadata)
        assertEquals(emptyMap<String, String>(), loaded[1].c.metadata)
    }

    @Test
    fun executeDeletesByIdOrRecordsDrops() {
        event(Priority.DEFAULT)
        event(Priority.DEFAULT)
        // Kind 1 deletes the listed ids; an empty list deletes nothing, so one of the two rows
        // remains.
        ForwardingCallback(1, W0.i(store, null), listOf(1L)).execute()
        ForwardingCallback(1, W0.i(store, null), emptyList<Long>()).execute()
        assertEquals(1L, android.database.DatabaseUtils.queryNumEntries(db, "events"))

        // Kind 0 with a map records each source's drop count as a Long under the key source plus
        // ":INVALID_PAYLOD".
        ForwardingCallback(0, W0.i(null, store), hashMapOf("src" to 3)).execute()
        assertEquals(mapOf("src:INVALID_PAYLOD" to 3L), store.dropped)
    }

    @Test
    fun otherCallbacksForwardToTheirTarget() {
        val unit = BaseAdUnit().apply { adId = "ad1" }
        val manager = com.sigmob.sdk.manager.b()
        // Kind 10 passes the unit and then the extra to the manager.
        ForwardingCallback(10, manager, unit).onAddExtra("e")
        // Kind 11 stores the extra under the given key in the shared keyedExtras map.
        ForwardingCallback(11, "key", unit).onAddExtra("e2")
        val json = JSONObject()
        // With a JSONObject target, the extra is put under the unit's adId.
        ForwardingCallback(0, json, unit).onAddExtra("e3")
        assertEquals(listOf(unit, "e"), manager.received)
        assertEquals("e2", com.sigmob.sdk.manager.b.keyedExtras["key"])
        assertEquals("e3", json.getString("ad1"))

        val overlay = FeedAdOverlayManager()
        val view = View(RuntimeEnvironment.getApplication())
        // Only the view, the int and the string reach the overlay manager; the booleans and touch
        // points are not recorded.
        ForwardingCallback(0, overlay, view).onOverlayClick(true, false, TouchPoint(1f, 2f), TouchPoint(3f, 4f), 5, "x")
        assertEquals(listOf(view, 5, "x"), overlay.received)

        val reward = WindRewardVideoAd()
        val info = WindRewardInfo()
        // The reward info and the placement id are passed through in order.
        ForwardingCallback(0, reward, null).onVideoAdRewarded(info, "p1")
        assertEquals(listOf(info, "p1"), reward.received)

        val splits = ArrayList<Any?>()
        // accept hands the list it receives to the embedding callback.
        ForwardingCallback(0, EmbeddingInterfaceCompat.EmbeddingCallbackInterface { splits.addAll(it) }, EmbeddingCompat())
            .accept(listOf("split"))
        assertEquals(listOf("split"), splits)
    }
}
