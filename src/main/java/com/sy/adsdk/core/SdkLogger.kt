package com.sy.adsdk.core

/** Third name of the SDK log: hands every call on to Logger2. */
object SdkLogger {
    val debugEnabled: Boolean get() = Logger2.debug

    fun debug(msg: String) = Logger2.log(msg)
    fun error(t: Throwable) = Logger2.log(t)
}
