package com.sy.adsdk.core

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import java.lang.ref.WeakReference

/**
 * Location state shared by LocationStarter: the app context, its location service and the
 * registered listener. Filled from the SDK's app context when first used. location is the last
 * one the started listener reported (SdkInit keeps it here).
 */
object LocationHolder {
    @JvmField var contextRef: WeakReference<Context>? = AppHost.getContext()?.let { WeakReference(it) }
    @JvmField var locationManager: LocationManager? =
        contextRef?.get()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    @JvmField var locationListener: LocationListener? = null
    @JvmField var location: Location? = null
}
