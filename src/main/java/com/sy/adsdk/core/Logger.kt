package com.sy.adsdk.core

/** Second name of the SDK log: hands every call on to Logger2. */
object Logger {
    val isDebug: Boolean get() = Logger2.debug
    val logger: Logger2 get() = Logger2

    fun e(msg: String) = Logger2.log(msg)
    fun e(t: Throwable) = Logger2.log(t)
}
