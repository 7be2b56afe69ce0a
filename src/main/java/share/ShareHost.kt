package share

import android.app.Activity
import android.content.Context

/** What a share call runs from: the current activity if any, else the context. */
class ShareHost(val context: Context, var activity: Activity? = null)
