package com.sy.adsdk.core

/** An action held until a yes/no answer arrives (see BooleanResultCallback). */
class CallbackContext(@JvmField val holder: PendingAction) {
    class PendingAction(private val action: () -> Unit) {
        @Volatile
        var completed = false

        fun execute() = action()
    }
}

object ResultCallbackUtils {
    fun complete(holder: CallbackContext.PendingAction) {
        holder.completed = true
    }
}
