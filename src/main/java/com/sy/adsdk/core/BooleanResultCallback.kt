/*
 * Runs the held callback and then completes it, but only when invoked with true; false does
 * nothing.
 */
package com.sy.adsdk.core

class BooleanResultCallback(private val callback: CallbackContext) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            // 执行回调
            callback.holder.execute()
            ResultCallbackUtils.complete(callback.holder)
        }
    }
}
