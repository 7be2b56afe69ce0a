/*
 * Decides whether an ad slot may make another request, using per-day request and show counts and
 * the time since the last show. The counts are kept through ConfigReader as "timestamp_count"
 * strings under keys built from the slot id. checkFrequencyLimit reads both records, returns a
 * denied result at the first limit that is hit, and otherwise raises the stored request count and
 * allows the request. Both readers and recordShow treat a count whose timestamp falls on another
 * calendar day as zero. Any exception inside checkFrequencyLimit ends in a denied result.
 */
package com.sy.adsdk.core

import android.content.Context
import android.text.TextUtils
import com.sy.adsdk.api.internal.AdCodeConfig
import java.util.Calendar

internal object AdFrequencyLimiter {
    /**
     * Outcome of checkFrequencyLimit: whether the request may go ahead, plus the day's request and
     * show counts it saw.
     */
    class FrequencyResult {
        var allowed: Boolean = false
        var requestCount: Int = 0
        var showCount: Int = 0
    }

    /**
     * readRequestRecord fills only the two request fields and readShowRecord only the two slot
     * show fields; every other field keeps its default.
     */
    data class AdRecord(
        var slotCodeDayShowCount: Int = 0,
        var slotCodeHourShowCount: Int = 0,
        var slotCodeLastShowHour: Int = 0,
        var slotCodeLastShowTime: Long = 0,
        var slotLastShowTime: Long = 0,
        var slotLastReqTime: Long = 0,
        var slotDayReqCount: Int = 0,
        var slotDayShowCount: Int = 0
    )

    /**
     * 检查广告频次控制
     * @param context
     * @param config
     * @return FrequencyResult
     */
    fun checkFrequencyLimit(context: Context?, config: AdCodeConfig): FrequencyResult {
        try {
            val slotId = config.slotId
            val impFreq = config.impFreq
            val reqFreq = config.reqFreq
            val minReqInterval = config.minReqInterval
            val reqRecord = readRequestRecord(context, slotId)
            val showRecord = readShowRecord(context, slotId)
            if (Logger2.isDebug) {
                Logger2.instance.log("adType=" + config.adType + ", slotId=" + slotId + ", impFreqByDay=" + impFreq + ", reqFreq=" + reqFreq + ", minImpInterval=" + minReqInterval + ", ")
                Logger2.instance.log("reqRecord=" + reqRecord)
                Logger2.instance.log("showRecord=" + showRecord)
            }
            // A limit of zero or below turns its check off. Example: reqFreq 5 with 5 requests
            // already recorded today denies, and the stored count stays at 5.
            if (reqFreq > 0) {
                val currentReqCount = reqRecord.slotDayReqCount
                if (currentReqCount >= reqFreq) {
                    return FrequencyResult().apply {
                        allowed = false
                        requestCount = currentReqCount
                        showCount = showRecord.slotDayShowCount
                    }
                }
            }
            if (impFreq > 0) {
                val currentShowCount = showRecord.slotDayShowCount
                if (currentShowCount >= impFreq) {
                    return FrequencyResult().apply {
                        allowed = false
                        requestCount = reqRecord.slotDayReqCount
                        showCount = currentShowCount
                    }
                }
            }
            // Times are in milliseconds. Example: minReqInterval 30000 with the last show 10000 ms
            // ago denies; with no recorded show, lastShowTime is 0, the difference is the whole
            // epoch time, and the check passes.
            if (minReqInterval > 0) {
                val currentTs = System.currentTimeMillis()
                val lastShowTime = showRecord.slotLastShowTime
                if (currentTs - lastShowTime < minReqInterval) {
                    return FrequencyResult().apply {
                        allowed = false
                        requestCount = reqRecord.slotDayReqCount
                        showCount = showRecord.slotDayShowCount
                    }
                }
            }

            //今日记录
            val recordKey = "ad_slot_req_count_" + slotId

            // Only an allowed check counts as a request. A record from an earlier day was already
            // reset to 0 by readRequestRecord, so it starts again at 1.
            val currentTime = System.currentTimeMillis()
            val currentReqCount = reqRecord.slotDayReqCount
            val newReqCount = currentReqCount + 1
            val recordValue = "${currentTime}_${newReqCount}"
            ConfigReader.instance.put(context, recordKey, recordValue)
            return FrequencyResult().apply {
                allowed = true
                requestCount = newReqCount
                showCount = showRecord.slotDayShowCount
            }
        } catch (e: Throwable) {
            Logger2.instance.log(e)
        }
        /**
         * Reached only after a caught exception: the request is denied and reported with
         * requestCount 1 and showCount 0.
         */
        return FrequencyResult().apply {
            allowed = false
            requestCount = 1
            showCount = 0
        }
    }

    fun readRequestRecord(context: Context?, slotId: String):AdRecord {
        val reqRecordKey = "ad_slot_req_count_" + slotId
        //格式：timestamp_reqCount
        var value  = ConfigReader.instance.get(context, reqRecordKey, "") as String?
        var lastReqTime = 0L
        var currentReqCount = 0
        val result = AdRecord()
        if (Logger2.isDebug) Logger2.instance.log("value=$value")
        val currentTime = System.currentTimeMillis()
        // An empty value, one without an underscore, or one that does not split into exactly two
        // parts leaves both time and count at 0. A non-numeric part makes toLong or toInt throw,
        // and checkFrequencyLimit catches that.
        if (!TextUtils.isEmpty(value)) {
            if (value!!.contains("_")) {
                val parts = value.split("_")
                if (parts.size == 2) {
                    lastReqTime = parts[0].toLong()
                    currentReqCount = parts[1].toInt()

                    val nowCalendar = Calendar.getInstance()
                    nowCalendar.timeInMillis = currentTime
                    val lastReqCalendar = Calendar.getInstance()
                    lastReqCalendar.timeInMillis = lastReqTime

                    // Compares year, month and day in Calendar's default time zone. Example: last
                    // request at 23:50 and now 00:10 the next day gives a count of 0, though only
                    // 20 minutes passed; lastReqTime is kept as stored.
                    if (nowCalendar[Calendar.YEAR] != lastReqCalendar[Calendar.YEAR] || nowCalendar[Calendar.MONTH] != lastReqCalendar[Calendar.MONTH] || nowCalendar[Calendar.DAY_OF_MONTH] != lastReqCalendar[Calendar.DAY_OF_MONTH]) {
                        currentReqCount = 0
                    }
                }
            }
        }

        result.slotLastReqTime = lastReqTime
        result.slotDayReqCount = currentReqCount
        return result
    }


    /**
     * Same parsing and day reset as readRequestRecord, applied to the show key.
     */
    fun readShowRecord(context: Context?, slotId: String):AdRecord {
        val showRecordKey = "ad_slot_show_count_" + slotId
        //格式：timestamp_showCount
        var value = ConfigReader.instance.get(context, showRecordKey, "") as String?
        var lastShowTime = 0L
        var currentShowCount = 0
        var result = AdRecord()
        val currentTime = System.currentTimeMillis()
        if (!TextUtils.isEmpty(value)) {
            if (value!!.contains("_")) {
                val parts = value.split("_")
                if (parts.size == 2) {
                    lastShowTime = parts[0].toLong()
                    currentShowCount = parts[1].toInt()

                    val nowCalendar = Calendar.getInstance()
                    nowCalendar.timeInMillis = currentTime
                    val lastShowCalendar = Calendar.getInstance()
                    lastShowCalendar.timeInMillis = lastShowTime

                    if (nowCalendar[Calendar.YEAR] != lastShowCalendar[Calendar.YEAR] || nowCalendar[Calendar.MONTH] != lastShowCalendar[Calendar.MONTH] || nowCalendar[Calendar.DAY_OF_MONTH] != lastShowCalendar[Calendar.DAY_OF_MONTH]) {
                        currentShowCount = 0
                    }
                }
            }
        }
        result.slotLastShowTime = lastShowTime
        result.slotDayShowCount = currentShowCount

        return result
    }

    /**
     * Adds one show to today's count for the slot and stores it with the current time, which
     * becomes the slotLastShowTime used by the interval check. Parse errors from toLong or toInt
     * are not caught here and reach the caller.
     */
    fun recordShow(context: Context?, slotId: String) {
        val showRecordKey = "ad_slot_show_count_" + slotId
        val currentTime = System.currentTimeMillis()
        var value = ConfigReader.instance.get(context, showRecordKey, "") as String?
        var lastShowTime = 0L
        var currentShowCount = 0

        if (!TextUtils.isEmpty(value)) {
            if (value!!.contains("_")) {
                val parts = value.split("_")
                if (parts.size == 2) {
                    lastShowTime = parts[0].toLong()
                    currentShowCount = parts[1].toInt()
                }
            }

            // Unlike the readers, this comparison also runs when the value is malformed. A
            // malformed value leaves lastShowTime at 0, which lies on another day, so the count
            // resets.
            val nowCalendar = Calendar.getInstance()
            nowCalendar.timeInMillis = currentTime
            val lastShowCalendar = Calendar.getInstance()
            lastShowCalendar.timeInMillis = lastShowTime

            if (nowCalendar[Calendar.YEAR] != lastShowCalendar[Calendar.YEAR] || nowCalendar[Calendar.MONTH] != lastShowCalendar[Calendar.MONTH] || nowCalendar[Calendar.DAY_OF_MONTH] != lastShowCalendar[Calendar.DAY_OF_MONTH]) {
                currentShowCount = 0
            }
        }

        // Example: "<today>_3" becomes 4, while a value from an earlier day resets to 0 and
        // becomes 1.
        currentShowCount++

        val recordValue = "${currentTime}_${currentShowCount}"
        ConfigReader.instance.put(context, showRecordKey, recordValue)
    }
}
