package com.sy.adsdk.core

/** Screen-unit helper under the name AdClickInfo uses; the work is CommonUtils'. */
object SdkUtils {
    fun pxToDp(px: Float): Float = CommonUtils.pxToDp(px)
}
