/*
 * Runs as a no-argument function that sets the target view's background to whatever bitmap the
 * shared reference holds when it is invoked; a null view skips it.
 */
package com.sy.adsdk.core

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import kotlin.jvm.internal.Ref

/**
 * 把位图设置为目标视图的背景。
 */
class BackgroundSetterTask(
    val viewTarget: ImageTarget,
    val bitmapRef: Ref.ObjectRef<Bitmap?>
) : () -> Unit {
    override fun invoke() {
        viewTarget.view?.background = BitmapDrawable(
            viewTarget.context.resources,
            bitmapRef.element
        )
    }

}
