package com.sy.adsdk.core.download

import android.os.Parcel
import android.os.Parcelable

/**
 * One app download, as sent between the download process and the ad process in the
 * "downloadTask" extra. Higher priority runs first; createTime orders equal priorities.
 */
class SYDownloadTask(
    @JvmField var downloadId: String = "",
    @JvmField var requestId: String? = null,
    @JvmField var priority: Int = 0,
    @JvmField var createTime: Long = System.currentTimeMillis()
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(downloadId)
        dest.writeString(requestId)
        dest.writeInt(priority)
        dest.writeLong(createTime)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "SYDownloadTask(downloadId=$downloadId, requestId=$requestId, priority=$priority)"

    companion object {
        /** Values of the "status" extra of com.sy.adsdk.download.notify_status. */
        const val STATUS_START = 1
        const val STATUS_PAUSED = 2
        const val STATUS_COMPLETED = 3
        const val STATUS_INSTALL_START = 4

        @JvmField
        val CREATOR = object : Parcelable.Creator<SYDownloadTask> {
            override fun createFromParcel(p: Parcel) =
                SYDownloadTask(p.readString() ?: "", p.readString(), p.readInt(), p.readLong())

            override fun newArray(size: Int): Array<SYDownloadTask?> = arrayOfNulls(size)
        }
    }
}
