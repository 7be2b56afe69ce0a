/*
 * Keeps download records in a local SQLite table, opened through one lazily created shared
 * instance. The companion builds the helper and opens writable and readable handles. Each query or
 * write method then uses one of these handles, logs any exception, and falls back to 0 or null
 * when the handle is missing or the call fails. Saving updates rows by downloadId and inserts only
 * when nothing matched.
 */
package com.sy.adsdk.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DownloadDatabase {
    @JvmField
    var initialized = false
    @JvmField
    var dbHelper: DatabaseHelper? = null
    /**
     * Null when opening failed; every write then returns 0.
     */
    @JvmField
    var writableDb: SQLiteDatabase? = null
    /**
     * Null when opening failed; every lookup then returns null.
     */
    @JvmField
    var readableDb: SQLiteDatabase? = null

    inner class DatabaseHelper(context: Context) :
        SQLiteOpenHelper(context, "syadsdk_dld.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase?) {
            if (db == null) return
            // downloadId has no unique constraint, so several rows may share one id.
            db.execSQL(
                "create table DownloadRecord (" +
                        "id INTEGER primary key autoincrement," +
                        "downloadId TEXT, " +
                        "downloadUrl TEXT, " +
                        "appName TEXT, " +
                        "appIcon TEXT, " +
                        "appPkgName Text, " +
                        "appVersion TEXT, " +
                        "destFilePath TEXT, " +
                        "status INTEGER, " +
                        "downloadedBytes INTEGER, " +
                        "totalBytes INTEGER, " +
                        "createTime INTEGER, " +
                        "lastModified INTEGER, " +
                        "checksum TEXT," +
                        "priority INTEGER, " +
                        "retryCount INTEGER, " +
                        "allowNetType INTEGER, " +
                        "notificationId INTEGER, " +
                        "requestId TEXT, " +
                        "suffixType TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        }
    }

    // 线程安全的懒加载单例
    companion object InstanceProvider {
        @JvmField
        val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DownloadDatabase().apply {
                try {
                    // A missing context throws here and the error is only logged; because lazy
                    // keeps this instance, every later call sees null handles and nothing is
                    // retried.
                    dbHelper = DatabaseHelper(AppHost.getContext()!!)
                    writableDb = dbHelper!!.writableDatabase
                    readableDb = dbHelper!!.readableDatabase
                } catch (e: Throwable) { Logger.logger.log(e) }
            }
        }
        /**
         * The first call creates the instance; a concurrent caller blocks until that creation
         * finishes.
         */
        fun getInstance(): DownloadDatabase = instanceLazy.value
    }



    /**
     * 通过downloadId删除下载记录
     * @param downloadId 下载任务ID
     * @return 删除记录条数
     */
    fun deleteRecord(downloadId: String): Int {
        Logger.logger.log("deleteRecord downloadId=$downloadId")
        var deleteCount = 0
        writableDb?.let {
            try {
                // Returns the number of rows removed, or 0 when the handle is null or the delete
                // fails.
                deleteCount = it.delete("DownloadRecord", "downloadId=?", arrayOf(downloadId))
            } catch (e: Throwable) {
                Logger.logger.log(e)
            }
        }
        return deleteCount
    }

    /**
     * 通过downloadId获取下载记录
     * @param downloadId 下载任务ID
     * @return 下载记录
     */
    fun getRecordByDownloadId(downloadId: String): DownloadRecord? {
        // Queries all columns of rows with this id; cursor.use closes the cursor on both return
        // paths.
        readableDb?.let {
            try {
                val cursor = it.query(
                    "DownloadRecord",
                    null,
                    "downloadId=?",
                    arrayOf(downloadId),
                    null,
                    null,
                    null
                )
                cursor.use {
                    // Only the first matching row is returned; other rows with the same id are
                    // ignored.
                    return if (cursor.count > 0 && cursor.moveToFirst())
                        DownloadRecord.fromCursor(cursor)
                    else null
                }
            } catch (e: Throwable) {
                Logger.logger.log(e)
            }
        }
        return null
    }

    fun getRecordByPkgName(pkgName: String): DownloadRecord? {
        readableDb?.let {
            try {
                val cursor = it.query(
                    "DownloadRecord",
                    null,
                    "appPkgName=?",
                    arrayOf(pkgName),
                    null,
                    null,
                    null
                )
                cursor.use {
                    // As with downloadId, the first row for the package is the one returned.
                    return if (cursor.count > 0 && cursor.moveToFirst())
                        DownloadRecord.fromCursor(cursor)
                    else null
                }
            } catch (e: Throwable) {
                Logger.logger.log(e)
            }
        }
        return null
    }

    /**
     * 通过url获取记录
     * @param downloadUrl 下载连接
     * @return 下载记录
     */
    fun getRecordByUrl(downloadUrl: String): DownloadRecord? {
        readableDb?.let {
            try {
                val cursor = it.query(
                    "DownloadRecord",
                    null,
                    "downloadUrl=?",
                    arrayOf(downloadUrl),
                    null,
                    null,
                    null
                )
                cursor.use {
                    // The URL must match exactly; the first such row is returned.
                    return if (cursor.count > 0 && cursor.moveToFirst())
                        DownloadRecord.fromCursor(cursor)
                    else null
                }
            } catch (e: Throwable) {
                Logger.logger.log(e)
            }
        }
        return null
    }

    /**
     * 通过下载文件路径列表删除下载记录
     * @param filePathList 文件路径列表
     * @return 删除记录数
     */
    fun deleteRecords(filePathList: List<String>): Int {
        var result = 0
        // An empty list returns 0 without touching the database.
        if (filePathList.isEmpty()) {
            return result
        }
        writableDb?.let {
            try {
                val inDataSelection =
                    "destFilePath in (${filePathList.joinToString(",") { "?" }})"
                result = it.delete(
                    "DownloadRecord",
                    inDataSelection,
                    filePathList.toTypedArray()
                )
            } catch (e: Throwable) {
                Logger.logger.log(e)
            }
        }
        return result
    }

    /**
     * 保存下载记录：按downloadId更新，没有则插入
     * @param record 下载记录
     * @return 写入记录数
     */
    fun saveRecord(record: DownloadRecord): Int {
        var count = 0
        writableDb?.let {
            try {
                val values = record.toValues()
                // Update comes first; a count above 1 means several rows shared this downloadId
                // and all of them were overwritten.
                count = it.update("DownloadRecord", values, "downloadId=?", arrayOf(record.downloadId))
                // Insert only when nothing was updated; insert returns -1 on failure, which leaves
                // count at 0.
                if (count == 0 && it.insert("DownloadRecord", null, values) >= 0) count = 1
            } catch (e: Throwable) {
                Logger.logger.log(e)
            }
        }
        return count
    }



}
