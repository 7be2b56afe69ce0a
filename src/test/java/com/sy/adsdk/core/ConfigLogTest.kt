/*
 * Checks on-disk formats. The ad config is written encrypted to syad/syad_adconfig.dat, with a
 * version that ConfigReader can read. RollingFileWriter writes records made of "log", an
 * 8-hex-digit length and that many Base64 characters of ciphertext. EventInfo rows are read back
 * from a cursor. The test expects plain lines to be held back until a line with the 【eventId】
 * marker arrives.
 */
package com.sy.adsdk.core

import android.database.MatrixCursor
import android.util.Base64
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigLogTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun configIsStoredEncryptedWithItsVersion() {
        freshAppContext(app)
        val config = "{\"version\":5,\"slots\":[]}"
        AdConfigWriter(AdConfigCache(5), config).invoke()

        val stored = File(app.filesDir, "syad/syad_adconfig.dat").readText()
        assertEquals(config, CryptoUtils.decrypt(stored, "PLACEHOLDER_KEY_0000000000000000", false))
        assertEquals(5, ConfigReader.read(app, "syad_adconfig_ver", 0, "syad_adconfig"))
    }

    @Test
    fun rollingLogWritesEncryptedRecordsAndTrims() {
        val path = File(app.filesDir, "logs/sdk.log").absolutePath
        val writer = RollingFileWriter(path, 100_000)
        listOf("one", "two", "three", "four").forEach { writer.appendLine(it) }
        // Four plain lines leave the file empty; the eventId line then writes all five lines as
        // one record.
        assertEquals(0L, writer.file.length())
        writer.appendLine("【eventId】=sdk_init")

        val record = writer.file.readText()
        assertTrue(record.startsWith("log"))
        // Characters 3 to 10 hold the payload length in hex; the Base64 body starts at index 11
        // and runs that many characters.
        val length = HexUtils.hexToInt(record.substring(3, 11))
        val cipher = Base64.decode(record.substring(11, 11 + length), Base64.DEFAULT)
        val plain = String(CryptoUtils.decryptBytes(cipher, "LOG_ENCRYPTION_KEY_PLACEHOLDER"))
        assertEquals("one\ntwo\nthree\nfour\n【eventId】=sdk_init\n", plain)

        repeat(40) { writer.appendLine("【eventId】=e$it") }
        val before = writer.file.length()
        writer.trimTo(1500)
        val after = writer.file.readText()
        assertTrue(after.startsWith("log"))
        // trimTo(1500) must drop between 476 and 576 bytes and leave a file that still begins with
        // a record header.
        assertTrue(before - writer.file.length() in 476L..576L)
    }

    @Test
    fun storedEventRowReadsBackDecrypted() {
        val args = JSONObject().put("slotId", "1001").toString()
        val wrapped = JSONObject().put("args_version", 2)
            .put("args_data", AdJsonEncoder.encrypt(args, "PLACEHOLDER_KEY_PLACEHOLDER_KEY_")).toString()
        val cursor = MatrixCursor(arrayOf("id", "eventId", "eventInfo", "timestamp", "retry", "version"))
        cursor.addRow(arrayOf<Any?>(3L, "sdk_show", wrapped, 99L, null, "2.4.4.0"))
        cursor.moveToFirst()

        val info = EventInfo.fromCursor(cursor)
        // A null retry column reads back as 0.
        assertEquals(0, info.retry)
        assertEquals("1001", info.getEventInfoJson()!!.getString("slotId"))
        val json = info.toJson()
        assertEquals("sdk_show", json.getString("eventId"))
        assertEquals(2, json.getJSONObject("eventInfo").getInt("args_version"))
    }
}
