/*
 * Holds one persisted download as plain fields. Its column names are the field names exactly.
 * toValues writes them, and fromCursor reads them back by name, so adding a field means adding it
 * in both places and in the table.
 */
package com.sy.adsdk.core

import android.content.ContentValues
import android.database.Cursor

/** One row of the DownloadRecord table of DownloadDatabase. */
class DownloadRecord {
    @JvmField var id = 0L
    @JvmField var downloadId: String? = null
    @JvmField var downloadUrl: String? = null
    @JvmField var appName: String? = null
    @JvmField var appIcon: String? = null
    @JvmField var appPkgName: String? = null
    @JvmField var appVersion: String? = null
    /**
     * DownloadTask dereferences this with !!, so a record must have a destination path before it
     * is started.
     */
    @JvmField var destFilePath: String? = null
    /**
     * Holds the SYDownloadTask status codes that DownloadTask sets on start, pause and completion.
     */
    @JvmField var status = 0
    /**
     * DownloadTask compares the partial file's length against totalBytes. A file with 1 to
     * totalBytes - 1 bytes on disk is resumed with a Range header from that length.
     */
    @JvmField var downloadedBytes = 0L
    @JvmField var totalBytes = 0L
    @JvmField var createTime = 0L
    /**
     * DownloadTask stamps this with System.currentTimeMillis on every save.
     */
    @JvmField var lastModified = 0L
    @JvmField var checksum: String? = null
    @JvmField var priority = 0
    @JvmField var retryCount = 0
    @JvmField var allowNetType = 0
    @JvmField var notificationId = 0
    @JvmField var requestId: String? = null
    @JvmField var suffixType: String? = null

    /** The columns of this row (all but id), for an insert or update. */
    fun toValues(): ContentValues = ContentValues().apply {
        put("downloadId", downloadId); put("downloadUrl", downloadUrl); put("appName", appName)
        put("appIcon", appIcon); put("appPkgName", appPkgName); put("appVersion", appVersion)
        put("destFilePath", destFilePath); put("status", status); put("downloadedBytes", downloadedBytes)
        put("totalBytes", totalBytes); put("createTime", createTime); put("lastModified", lastModified)
        put("checksum", checksum); put("priority", priority); put("retryCount", retryCount)
        put("allowNetType", allowNetType); put("notificationId", notificationId); put("requestId", requestId)
        put("suffixType", suffixType)
    }

    companion object {
        /** Reads the cursor's current row. */
        @JvmStatic
        fun fromCursor(c: Cursor): DownloadRecord = DownloadRecord().apply {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so
            // the cursor must have been queried with every column, id included.
            fun s(name: String) = c.getString(c.getColumnIndexOrThrow(name))
            fun l(name: String) = c.getLong(c.getColumnIndexOrThrow(name))
            fun i(name: String) = c.getInt(c.getColumnIndexOrThrow(name))
            // Every column is looked up by name, so the order of columns in the query does not
            // matter.
            id = l("id"); downloadId = s("downloadId"); downloadUrl = s("downloadUrl")
            appName = s("appName"); appIcon = s("appIcon"); appPkgName = s("appPkgName")
            appVersion = s("appVersion"); destFilePath = s("destFilePath"); status = i("status")
            downloadedBytes = l("downloadedBytes"); totalBytes = l("totalBytes")
            createTime = l("createTime"); lastModified = l("lastModified"); checksum = s("checksum")
            priority = i("priority"); retryCount = i("retryCount"); allowNetType = i("allowNetType")
            notificationId = i("notificationId"); requestId = s("requestId"); suffixType = s("suffixType")
        }
    }
}
