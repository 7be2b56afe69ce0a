/*
 * Holds one process-wide NetworkChangeReceiver. On each connectivity broadcast, its ChangeReceiver
 * keeps the application context from the first delivery and calls refresh. refresh asks
 * ConnectivityManager for the active network's capabilities and maps them to a label, so
 * connectionType holds the result of the last broadcast or direct refresh. ReceiverCompat
 * registers any receiver, choosing the overload by API level.
 */
package com.sy.adsdk.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/** Keeps the current connection type ("wifi", "cellular", "ethernet", "" when offline). */
class NetworkChangeReceiver private constructor() {
    @Volatile
    var context: Context? = null

    @Volatile
    var connectionType: String = ""
        private set

    fun refresh() {
        // A thrown exception is logged and stored as "", the same value as having no active
        // network.
        connectionType = try {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val caps = cm?.getNetworkCapabilities(cm.activeNetwork)
            // The order decides mixed cases: a network with both Wi-Fi and cellular transports is
            // "wifi", and one with none of the three is "other".
            when {
                caps == null -> ""
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        } catch (t: Throwable) {
            Logger2.log(t)
            ""
        }
    }

    /** Registered for CONNECTIVITY_CHANGE: refreshes the connection type. */
    inner class ChangeReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (context == null) context = ctx?.applicationContext
            refresh()
        }
    }

    companion object {
        private val receiver = NetworkChangeReceiver()
        @JvmStatic
        fun getInstance(): NetworkChangeReceiver = receiver
    }
}

/** registerReceiver across API levels (API 33+ asks for the exported flag). */
object ReceiverCompat {
    val instance: ReceiverCompat get() = this

    fun registerReceiver(context: Context?, receiver: BroadcastReceiver, filter: IntentFilter): Intent? {
        // With no context, nothing is registered and null is returned.
        if (context == null) return null
        return if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
