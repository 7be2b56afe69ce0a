package com.sy.adsdk.core

/**
 * Permissions asked together by AdPermissionActivity, with the text shown while asking.
 */
enum class PermissionGroup(val title: String, val description: String, val permissions: Array<String>) {
    NOTIFY("通知权限", "用于提醒您应用下载与安装的进度", arrayOf("android.permission.POST_NOTIFICATIONS"))
}
