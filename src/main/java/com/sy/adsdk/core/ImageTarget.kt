package com.sy.adsdk.core

import android.content.Context
import android.view.View
import java.lang.ref.WeakReference

/** A view waiting for an image, held weakly so a closed ad view can be collected. */
class ImageTarget(val context: Context, view: View?) {
    private val ref = WeakReference(view)
    val view: View? get() = ref.get()
}
