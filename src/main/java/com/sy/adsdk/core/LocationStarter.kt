/*
 * Starts location updates when called as a no-argument function, passing each fix to the
 * onLocation callback through a LocationCallbackListener. It reads shared state from
 * InitConfigHolder and LocationHolder. The location manager and context reference in
 * LocationHolder must be set before invoke is called, or it returns without doing anything. Checks
 * run in a fixed order: controller consent, the system location switch, fine or coarse permission,
 * then the main process. The first failing check ends the call silently.
 */
package com.sy.adsdk.core

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import cn.daltador.privacy_proxy.PrivacyProxyCall

class LocationStarter(@JvmField val onLocation: (Location) -> Unit) : Function0<Unit> {
    override fun invoke() {
        val config = InitConfigHolder.config
        val controller = config?.controller

        // A missing config or controller does not block; only an explicit refusal from an existing
        // controller ends the call.
        if (config != null && controller != null && !controller.isCanUseLocation) return

        val enable =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // A null manager counts as disabled.
                LocationHolder.locationManager?.isLocationEnabled ?: false
            } else {
                var locationMode = 0
                val localContext = LocationHolder.contextRef?.get()
                localContext?.let {
                    // If the context is gone, locationMode stays 0, the value of
                    // LOCATION_MODE_OFF, so location is treated as off.
                    locationMode = Settings.Secure.getInt(
                        localContext.contentResolver,
                        Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_OFF
                    )
                }
                locationMode != Settings.Secure.LOCATION_MODE_OFF
            }
        if (!enable || LocationHolder.locationManager == null) return

        val context = LocationHolder.contextRef?.get()
        if (context != null) {
            // Either the fine or the coarse permission is enough.
            val hasPermission = PermissionUtils.checkPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || PermissionUtils.checkPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasPermission) return

        } else return
        //hasPermission

        if (!AppContextProvider.isMainProcess) return

        if (Logger2.debugEnabled) Logger2.logger.debugLog("startLocation")
        // The listener is stored in LocationHolder, replacing any earlier one, so the same
        // instance is handed to the registration below.
        LocationHolder.locationListener = LocationCallbackListener(onLocation)
        try {
            // only the first enabled provider gets registered
            var hasStart = false
            listOf(
                LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER
            )
                .filter { LocationHolder.locationManager!!.isProviderEnabled(it) }
                .forEach {
                    if (!hasStart) {
                        // Updates come at most every 5000 ms and only after at least 10 m of
                        // movement. GPS is tried before network, so when both are enabled only GPS
                        // is used.
                        PrivacyProxyCall.Proxy.requestLocationUpdates(
                            LocationHolder.locationManager!!,
                            it, 5000L, 10f,
                            LocationHolder.locationListener!!
                        )
                    }
                    hasStart = true
                }
        } catch (e: Throwable) {
            // Any failure during registration, such as a revoked permission, is logged and
            // swallowed, so invoke still returns normally.
            Logger2.logger.error("权限不足: ${e.message}")
        }
    }
}
