/*
 * Represents one stored analytics event and converts it between a database row, a decoded payload
 * and the JSON sent upstream. fromCursor builds it from the current row, and getEventInfoJson
 * recovers the payload, unwrapping the version 2 encrypted form. toJson builds the report object.
 */
package com.sy.adsdk.core

import android.database.Cursor
import android.text.TextUtils
import org.json.JSONObject

data class EventInfo(
    var id: Long = 0, var eventId: String = "",
    var eventInfo: String ?= null, var timestamp: Long = 0,
    var retry: Int = 0, var version: String ?= null
){
    /** SQLiteDatabase 的结果集读取对象 */
    companion object EventRecordReader {

        /** 从游标当前行读取 */
        fun fromCursor(cursor: Cursor): EventInfo {
            // Columns are looked up by name, so their order in the query does not matter; a NULL
            // number reads as 0 and a NULL string as "".
            val eventRecord = EventInfo()

            var cIndex: Int

            // 遍历行数据
            cIndex = cursor.getColumnIndex("id")
            eventRecord.id =
                if ( cursor.isNull(cIndex) ) 0 else cursor.getLong(cIndex)

            cIndex = cursor.getColumnIndex("eventId")
            eventRecord.eventId =
                (if ( cursor.isNull(cIndex) ) null else cursor.getString(cIndex)) ?: ""

            cIndex = cursor.getColumnIndex("eventInfo")
            // Unlike the constructor default of null, eventInfo and version read from a row are
            // never null.
            eventRecord.eventInfo =
                (if ( cursor.isNull(cIndex) ) null else cursor.getString(cIndex)) ?: ""

            cIndex = cursor.getColumnIndex("timestamp")
            eventRecord.timestamp =
                if ( cursor.isNull(cIndex) ) 0L else cursor.getLong(cIndex)

            cIndex = cursor.getColumnIndex("retry")
            eventRecord.retry =
                if ( cursor.isNull(cIndex) ) 0 else cursor.getInt(cIndex)

            cIndex = cursor.getColumnIndex("version")
            eventRecord.version =
                (if ( cursor.isNull(cIndex) ) null else cursor.getString(cIndex)) ?: ""

            return eventRecord
        }
    }

    fun getEventInfoJson(): JSONObject? {
        try {
            if(this.eventInfo != null) {
                // The payload must be a JSON object; a parse failure is logged and null is
                // returned.
                val jsonObject = JSONObject(this.eventInfo!!)

                // Only args_version 2 marks an encrypted payload: args_data is decrypted by
                // AdJsonEncoder and the result is parsed as the real object; any other version
                // returns the outer object unchanged.
                if(jsonObject.has("args_version") && jsonObject.optInt("args_version") == 2 ){
                    val decrypt = AdJsonEncoder.decrypt(jsonObject.optString("args_data"), "PLACEHOLDER_KEY_PLACEHOLDER_KEY_", false)

                    return JSONObject(decrypt)
                }
                return jsonObject
            }
        }catch (e: Throwable){
            SdkLogger.error(e)
        }
        return null
    }

    fun toJson(): JSONObject {
        // os_type is always 1; a null version becomes the string "null" through toString.
        val jsonString = mutableMapOf<String, Any>(
            "eventId" to eventId, "timestamp" to timestamp,
            "retry" to retry, "os_type" to 1, "version" to version.toString()
        )
        try {
            // The payload is nested as an object only when it is non-empty, is not the literal
            // "null" and parses; otherwise the key is left out and the error is ignored.
            if (!TextUtils.isEmpty(eventInfo) && !TextUtils.equals("null", eventInfo)) {
                jsonString["eventInfo"] = JSONObject(eventInfo!!)
            }
        } catch (e: Throwable) {
            // ignore
        }
        return JSONObject(jsonString)
    }
}
