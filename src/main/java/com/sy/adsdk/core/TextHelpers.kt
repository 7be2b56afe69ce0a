/*
 * Holds a Java-static wrapper for a throwable's full stack trace text.
 */
package com.sy.adsdk.core

/** Small text helpers. */
object TextHelpers {
    object Throwables {
        @JvmStatic
        fun stackTraceString(t: Throwable): String = t.stackTraceToString()
    }
}
