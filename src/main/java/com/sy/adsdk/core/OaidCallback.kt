/*
 * Delivers an OAID result at most once: it cancels the scheduled task for requestId, then forwards
 * the result only if the shared flag shows no earlier delivery, and finally sets that flag.
 */
package com.sy.adsdk.core

import kotlin.jvm.internal.Ref

internal class OaidCallback(
    private val requestId: Int,
    private val hasCallback: Ref.BooleanRef,
    private val listener: ((String?) -> Unit)?
) : OaidResultListener {
    override fun onResult(result: String?) {
        BackgroundExecutor.TaskScheduler.cancel(requestId)
        if (Logger2.debugEnabled) {
            Logger2.log("getOAID callback hasCb=${hasCallback.element}")
        }
        if (!hasCallback.element) {
            listener?.invoke(result)
        }
        hasCallback.element = true
    }
}
