package cn.daltador.privacy_proxy;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.VersionedPackage;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

import kotlin.Pair;

/**
 * The one choke point for privacy-relevant framework reads. {@link #isAppInForeground} is kept by the
 * SDK's activity lifecycle hub; the package-manager guard reads it.
 */
public final class PrivacyProxyCall {
    /** True while at least one of the app's activities is started. */
    public static volatile boolean isAppInForeground = false;

    /** Each member hands on to the framework call it is named after. */
    public static final class Proxy {
        public static List<ApplicationInfo> getInstalledApplications(PackageManager pm, int flags) {
            return pm.getInstalledApplications(flags);
        }

        public static List<PackageInfo> getInstalledPackages(PackageManager pm, int flags) {
            return pm.getInstalledPackages(flags);
        }

        public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
                throws PackageManager.NameNotFoundException {
            return pm.getPackageInfo(packageName, flags);
        }

        public static PackageInfo getPackageInfo(PackageManager pm, VersionedPackage versionedPackage, int flags)
                throws PackageManager.NameNotFoundException {
            return pm.getPackageInfo(versionedPackage, flags);
        }

        public static List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags) {
            return pm.queryIntentActivities(intent, flags);
        }

        public static List<ResolveInfo> queryIntentActivityOptions(PackageManager pm, ComponentName caller,
                                                                   Intent[] specifics, Intent intent, int flags) {
            return pm.queryIntentActivityOptions(caller, specifics, intent, flags);
        }

        public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager manager) {
            return manager.getRunningAppProcesses();
        }

        public static void requestLocationUpdates(LocationManager manager, String provider, long minTimeMs,
                                                  float minDistanceM, LocationListener listener) {
            manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener);
        }

        /** Without READ_PHONE_STATE the framework refuses the serial; the unknown value stands then. */
        public static String getSerial() {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                return Build.UNKNOWN;
            }
        }

        public static String getBrand() {
            return Build.BRAND;
        }

        /** The interface's MAC address. */
        public static byte[] getHardwareAddress(NetworkInterface networkInterface) throws SocketException {
            return networkInterface.getHardwareAddress();
        }

        public static String getBleMac(BluetoothAdapter adapter) {
            return adapter.getAddress();
        }

        /** The access point's BSSID first, its SSID second. */
        public static Pair<String, String> getBSSIDAndSSID(WifiInfo wifiInfo) {
            return new Pair<>(wifiInfo.getBSSID(), wifiInfo.getSSID());
        }
    }
}
