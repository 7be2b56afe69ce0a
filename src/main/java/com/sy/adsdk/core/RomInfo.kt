/*
 * Works out the device's ROM family once, by matching the lowercased manufacturer or brand against
 * known name groups, and shares that single lazily built RomInfo through RomInfo.get and RomUtils.
 */
package com.sy.adsdk.core

import android.os.Build

/** The device's ROM family, told from the manufacturer and brand. */
class RomInfo(val name: String, val version: String) {
    override fun toString(): String = "RomInfo(name=$name, version=$version)"

    companion object {
        @JvmField
        val HUAWEI_ROMS = arrayOf("huawei")
        @JvmField
        val HONOR_ROMS = arrayOf("honor")
        private val KNOWN = arrayOf(HUAWEI_ROMS, HONOR_ROMS, arrayOf("xiaomi", "redmi"), arrayOf("oppo"),
            arrayOf("vivo"), arrayOf("samsung"), arrayOf("meizu"), arrayOf("oneplus"), arrayOf("lenovo"))

        private val current: RomInfo by lazy {
            val manufacturer = (Build.MANUFACTURER ?: "").lowercase()
            val brand = (Build.BRAND ?: "").lowercase()
            // The first group holding either name wins, e.g. brand "Redmi" picks the xiaomi group
            // and names it "xiaomi"; with no match the name is the raw lowercased manufacturer.
            val family = KNOWN.firstOrNull { names -> names.any { it == manufacturer || it == brand } }
            RomInfo(family?.get(0) ?: manufacturer, Build.VERSION.INCREMENTAL ?: "")
        }

        @JvmStatic
        fun get(): RomInfo = current
    }
}

/** Second name of RomInfo.get(). */
object RomUtils {
    @JvmStatic
    fun getRomInfo(): RomInfo = RomInfo.get()
}
