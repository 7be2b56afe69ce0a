package cn.daltador.privacy_proxy;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

/**
 * Telephony reads through one choke point. The short names are the ones the deferred suppliers call.
 */
public final class PrivacyTelephonyProxy {
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static final class TelephonyProxy {
        /** Device ID. */
        public static String a(TelephonyManager manager) {
            return manager.getDeviceId();
        }

        /** Device ID of one SIM slot. */
        public static String b(TelephonyManager manager, int slotIndex) {
            return manager.getDeviceId(slotIndex);
        }

        /** IMEI. */
        public static String c(TelephonyManager manager) {
            return manager.getImei();
        }

        /** MEID. */
        public static String d(TelephonyManager manager) {
            return manager.getMeid();
        }

        /** SIM serial number (ICCID). */
        public static String e(TelephonyManager manager) {
            return manager.getSimSerialNumber();
        }

        /** Subscriber ID (IMSI). */
        public static String f(TelephonyManager manager) {
            return manager.getSubscriberId();
        }

        /** Phone number. */
        public static String g(TelephonyManager manager) {
            return manager.getLine1Number();
        }

        /** IMEI of one SIM slot. */
        public static String h(TelephonyManager manager, int slotIndex) {
            return manager.getImei(slotIndex);
        }

        /** Cell information. */
        public static Object i(TelephonyManager manager) {
            return manager.getAllCellInfo();
        }

        /** Data network type. */
        public static int j(TelephonyManager manager) {
            return manager.getDataNetworkType();
        }

        /** Voice mail number. */
        public static String k(TelephonyManager manager) {
            return manager.getVoiceMailNumber();
        }

        /** SIM operator (MCC + MNC). */
        public static String getSimOperator(TelephonyManager manager) {
            return manager.getSimOperator();
        }
    }
}
