package com.sy.adsdk.core

import android.content.Context

/** Current process name lookup (the work is PackageInfoHelper's). */
object ProcessHelper {
    val instance: ProcessHelper get() = this
    fun getProcessName(context: Context?): String = PackageInfoHelper.getProcessName(context)
}
