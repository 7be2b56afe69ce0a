package app.download

import android.content.Context

/** One download item, known by its id. */
class DownloadItem(private val id: String) {
    fun getId(): String = id
}

/** A download of one item, from a context. */
class DownloadTask(val context: Context, val item: DownloadItem)
