/*
 * Wraps a Kotlin function as an Android LocationListener: each reported location goes to that
 * function, while status changes and provider enable or disable events are accepted and dropped.
 */
package com.sy.adsdk.core

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

/** Passes each location update to onLocation. */
class LocationCallbackListener(private val onLocation: (Location) -> Unit) : LocationListener {
    override fun onLocationChanged(location: Location) = onLocation(location)

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
}
