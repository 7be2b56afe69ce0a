package com.sy.adsdk.core

/** Small text helpers. */
object R2 {
    object TipHandler {
        @JvmStatic
        fun stackTraceString(t: Throwable): String = t.stackTraceToString()
    }
}
