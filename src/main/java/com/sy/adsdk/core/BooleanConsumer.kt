/*
 * A singleton (Boolean) -> Unit that ignores its argument, for callbacks that should do nothing.
 */
package com.sy.adsdk.core

object BooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // 不做任何事
    }
}
