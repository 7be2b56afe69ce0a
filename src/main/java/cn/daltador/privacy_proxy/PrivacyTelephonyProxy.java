package cn.daltador.privacy_proxy;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

/**
 * Telephony reads through one choke point. Each member hands on to the framework call it is named after.
 */
public final class PrivacyTelephonyProxy {
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static final class TelephonyProxy {
        /** Device ID. */
        public static String getDeviceId(TelephonyManager manager) {
            return manager.getDeviceId();
        }

        /** Device ID of one SIM slot. */
        public static String getDeviceId(TelephonyManager manager, int slotIndex) {
            return manager.getDeviceId(slotIndex);
        }

        /** IMEI. */
        public static String getImei(TelephonyManager manager) {
            return manager.getImei();
        }

        /** MEID. */
        public static String getMeid(TelephonyManager manager) {
            return manager.getMeid();
        }

        /** SIM serial number (ICCID). */
        public static String getSimSerialNumber(TelephonyManager manager) {
            return manager.getSimSerialNumber();
        }

        /** Subscriber ID (IMSI). */
        public static String getSubscriberId(TelephonyManager manager) {
            return manager.getSubscriberId();
        }

        /** Phone number. */
        public static String getLine1Number(TelephonyManager manager) {
            return manager.getLine1Number();
        }

        /** IMEI of one SIM slot. */
        public static String getImei(TelephonyManager manager, int slotIndex) {
            return manager.getImei(slotIndex);
        }

        /** Cell information. */
        public static Object getAllCellInfo(TelephonyManager manager) {
            return manager.getAllCellInfo();
        }

        /** Data network type. */
        public static int getDataNetworkType(TelephonyManager manager) {
            return manager.getDataNetworkType();
        }

        /** Voice mail number. */
        public static String getVoiceMailNumber(TelephonyManager manager) {
            return manager.getVoiceMailNumber();
        }

        /** SIM operator (MCC + MNC). */
        public static String getSimOperator(TelephonyManager manager) {
            return manager.getSimOperator();
        }
    }
}
