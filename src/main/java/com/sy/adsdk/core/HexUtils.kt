package com.sy.adsdk.core

/** Hex text to number; throws NumberFormatException on text that is not hex. */
object HexUtils {
    @JvmStatic
    fun hexToInt(hex: String): Int = hex.trim().toLong(16).toInt()
}
