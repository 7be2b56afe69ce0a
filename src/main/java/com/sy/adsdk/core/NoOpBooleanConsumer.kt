/*
 * A (Boolean) -> Unit callback that ignores its argument.
 */
package com.sy.adsdk.core

object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {

    }

}
