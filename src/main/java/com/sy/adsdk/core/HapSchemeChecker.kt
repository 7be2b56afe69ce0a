/*
 * Tells whether a URL uses the hap scheme and returns false when parsing fails.
 */
package com.sy.adsdk.core

import android.net.Uri

object HapSchemeChecker {
    private val HM_MARKETS = setOf("hap", "mimarket", "hms", "oppomarket", "vivomarket")
    private val HM_PARAMS = setOf(
        "__quickapp",
        "quickapp",
        "launchMode",
        "package",
        "ha_connect",
        "_miui_quickapp"
    )

    fun isHapScheme(url: String?): Boolean {
        try {
            val u = Uri.parse(url)
            // The comparison is case-sensitive, so a scheme written as HAP gives false; a null url
            // throws in parse and also gives false.
            return "hap" == u.getScheme()
        } catch (e: Throwable) {
        }
        return false
    }
}
