/*
 * Stateless helpers for the SDK: dp/px conversion from the system display density, activity
 * launching that reports success, hex parsing into bytes or a big-endian Int, timing and
 * failure-logging wrappers, and encryption and encoding shortcuts. Several helpers catch their own
 * failures and return a fallback (0, null, false or the input) instead of throwing.
 */
package com.sy.adsdk.core

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.SparseArray

internal object CommonUtils {
    internal val VALID_CHARS_REGEX: Regex = Regex("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)")

    fun dpToPx(dpValue: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, so 28px.
        return (dpValue * scale + 0.5).toInt()
    }

    fun pxToDp(pxValue: Int): Int = try {
        val scale = Resources.getSystem().displayMetrics.density
        (pxValue / scale + 0.5f).toInt()
    } catch (e: Exception) {
        pxValue
    }

    fun dpToPx(dpValue: Float): Float {
        val scale = Resources.getSystem().displayMetrics.density
        return dpValue * scale
    }

    fun pxToDp(pxValue: Float): Float = try {
        val scale = Resources.getSystem().displayMetrics.density
        pxValue / scale + 0.5f
    } catch (e: Exception) {
        pxValue
    }

    /**
     * Any launch failure, such as no activity handling the intent, is logged and returns false
     * instead of throwing.
     */
    internal fun Intent.start(context: Context): Boolean {
        return runCatching {
            context.startActivity(this)
            true
        }.getOrElse {
            Logger.e(it)
            false
        }
    }

    /**
     * Reads the first four bytes big-endian. Extra bytes are ignored, and fewer than four bytes or
     * bad hex give 0. Example: "01020304" gives 0x01020304 = 16909060.
     */
    fun String.hexToInt(): Int = runCatching {
        val bytes = hexToBytes()
        if (bytes == null || bytes.size < 4) {
            0
        } else {
            ((bytes[0].toInt() and 0xFF) shl 24) or
                ((bytes[1].toInt() and 0xFF) shl 16) or
                ((bytes[2].toInt() and 0xFF) shl 8) or
                (bytes[3].toInt() and 0xFF)
        }
    }.getOrDefault(0)

    inline fun measureTime(func: () -> Unit, message: String) {
        val start = System.currentTimeMillis()
        if (Logger.isDebug) {
            Logger.e("$message start ts=$start")
        }
        func.invoke()
        if (Logger.isDebug) {
            Logger.e("$message end cost=${System.currentTimeMillis() - start}")
        }
    }

    inline fun <R> runSafely(block: () -> R) {
        runCatching(block).onFailure(Logger::e)
    }

    fun <T> SparseArray<T>.containsKey(key: Int): Boolean {
        return this.indexOfKey(key) >= 0
    }

    fun String.hexToBytes(): ByteArray? = runCatching {
        val cleanHex = Regex("\\s|0x").replace(this, "")
        // Whitespace and "0x" are stripped first, so "0x1A 0x2B" yields the bytes 0x1A and 0x2B.
        // An odd last character is dropped by the integer division, and a non-hex pair makes the
        // whole result null.
        val bytes = ByteArray(cleanHex.length / 2)
        for (i in bytes.indices) {
            val index = i * 2
            // 取两个字符 (例如 "AB")
            val hexPair = cleanHex.substring(index, index + 2)
            val value = hexPair.toInt(16)
            bytes[i] = value.toByte()
        }
        bytes
    }.getOrNull()

    /** AES encryption of [data] (see CryptoUtils), or null on failure. */
    fun encrypt(data: ByteArray, key: String): ByteArray? = try {
        CryptoUtils.encryptBytes(data, key)
    } catch (t: Throwable) {
        Logger.e(t)
        null
    }

    fun toBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)

    fun base64Encode(data: ByteArray): String = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)
}
