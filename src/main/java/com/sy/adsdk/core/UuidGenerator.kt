/*
 * Makes an id from a dashless random UUID (32 hex characters) followed by a 10-digit numeric
 * suffix.
 */
package com.sy.adsdk.core

import java.util.UUID
import kotlin.math.abs
import kotlin.random.Random

object UuidGenerator {
    val instance: UuidGenerator get() = this

    fun generateId(): String {
        try {
            val uuidStr = UUID.randomUUID().toString().replace("-", "")
            val timestampStr = System.currentTimeMillis().toString()
            return if (timestampStr.length < 4) {
                uuidStr + timestampStr
            } else {
                // Drops the first three digits of the millisecond timestamp. A 13-digit value such
                // as 1234567890123 becomes 4567890123, giving 42 characters in total.
                uuidStr + timestampStr.substring(3)
            }
        } catch (e: Exception) {
            val uuidStr = UUID.randomUUID().toString().replace("-", "")
            // The fallback suffix is a random number zero-padded to 10 digits, matching the length
            // of the timestamp suffix.
            val timestampStr: String = String.format("%010d", abs(Random.Default.nextLong()) % 10000000000L)
            return uuidStr + timestampStr
        }
    }
}
