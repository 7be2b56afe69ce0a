package com.sy.adsdk.core

import android.content.Context
import android.os.Process

/**
 * Permission state of this app: 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED).
 */
object PermissionUtils {
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int =
        context.checkPermission(permission, Process.myPid(), Process.myUid())
}
