/*
 * Keeps analytics events in SQLite until they are sent. EventDatabase's helper creates the event
 * table, and EventStorage opens it for writing when constructed, then inserts, reads the oldest
 * rows first, deletes sent rows by id and counts retries.
 */
package com.sy.adsdk.core

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The analytics event database (syadsdk_event.db, table event) and its open handles. */
class EventDatabase {
    @Volatile
    var opened = false
    var writableDatabase: SQLiteDatabase? = null
    var readableDatabase: SQLiteDatabase? = null

    /**
     * The schema version is 1 and onUpgrade does nothing, so a schema change needs both a version
     * bump and upgrade code.
     */
    inner class OpenHelper(context: Context) : SQLiteOpenHelper(context, NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS event (id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT, " +
                    "eventInfo TEXT, timestamp INTEGER, retry INTEGER DEFAULT 0, version TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object {
        const val NAME = "syadsdk_event.db"
    }
}

/** Stored analytics events (rows of EventDatabase's table event, read as EventInfo). */
class EventStorage(context: Context) {
    /**
     * The application context, when there is one, keeps the helper from holding an Activity. The
     * database is opened, and created if needed, on the thread that constructs this object.
     */
    private val db: SQLiteDatabase = EventDatabase().OpenHelper(context.applicationContext ?: context).writableDatabase

    fun dataSize(): Long = android.database.DatabaseUtils.queryNumEntries(db, "event")

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert. retry starts at 0 for every
     * new event.
     */
    fun insert(event: AdEvent, version: String): Long = db.insert("event", null, ContentValues().apply {
        put("eventId", event.target)
        put("eventInfo", event.params.toString())
        put("timestamp", event.timestamp)
        put("retry", 0)
        put("version", version)
    })

    /** The oldest [limit] events. */
    fun query(limit: Int): List<EventInfo> =
        db.query("event", null, null, null, null, null, "id ASC", limit.toString()).use { c ->
            val out = ArrayList<EventInfo>()
            while (c.moveToNext()) out.add(EventInfo.fromCursor(c))
            out
        }

    fun delete(ids: List<Long>) {
        ids.forEach { db.delete("event", "id = ?", arrayOf(it.toString())) }
    }

    fun markRetry(ids: List<Long>) {
        // Each id gets its own UPDATE that adds 1, so unknown ids change nothing.
        ids.forEach { db.execSQL("UPDATE event SET retry = retry + 1 WHERE id = ?", arrayOf<Any>(it)) }
    }
}
