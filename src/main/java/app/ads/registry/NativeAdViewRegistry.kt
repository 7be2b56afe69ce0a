package app.ads.registry

import app.ads.callback.UnifiedAdListener

/** Lazy holder of the one registry-form UnifiedAdListener (views, native and draw ads by id). */
class NativeAdViewRegistry(val kind: Int) {
    fun getInstance(): UnifiedAdListener =
        UnifiedAdListener.instance ?: synchronized(this) {
            UnifiedAdListener.instance ?: UnifiedAdListener().also { UnifiedAdListener.instance = it }
        }
}
