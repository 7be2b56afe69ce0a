/*
 * Settings passed to SYAdSdk.init, plus an Ext key-value bag for extra switches.
 */
package com.sy.adsdk.api

/** The host app's settings for SYAdSdk.init. */
class SYAdInitConfig @JvmOverloads constructor(
    var appId: String = "",
    var appSecret: String = "",
    var debug: Boolean = false,
    var supportMultiProcess: Boolean = false,
    var controller: SYCustomController? = null,
    var ext: Ext = Ext()
) {
    /** Extra switches by key (e.g. "ebl_colt_csh"). */
    class Ext {
        private val values = HashMap<String, Any?>()
        /**
         * Returns this Ext so several puts can be chained.
         */
        fun put(key: String, value: Any?): Ext = apply { values[key] = value }
        fun getExtValue(key: String): Any? = values[key]
    }

    /**
     * Leaves out appSecret, controller and ext, so logging the config does not print the secret.
     */
    override fun toString(): String =
        "SYAdInitConfig(appId=$appId, debug=$debug, supportMultiProcess=$supportMultiProcess)"
}
