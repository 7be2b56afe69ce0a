package com.sy.adsdk.core

/** Where the ad config is kept: the prefs group, its plain-text fallback key and version key. */
class AdConfigCache(val prefVersion: Int) {
    val group = "syad_adconfig"
    val cacheKey = "syad_adconfig_plain"
    val prefKey = "syad_adconfig_ver"
}
