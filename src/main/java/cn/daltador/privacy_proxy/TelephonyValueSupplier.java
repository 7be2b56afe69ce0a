package cn.daltador.privacy_proxy;

import android.telephony.TelephonyManager;

import kotlin.jvm.functions.Function0;

/**
 * This defers one telephony read until invoke is called. kind values 0 to 7 each pick one proxy
 * method, and any other value falls to getDataNetworkType. The result is returned untyped as Object.
 */
public final class TelephonyValueSupplier implements Function0{
    // Selects which telephony value is read
    public final int kind;

    public final TelephonyManager manager;

    public TelephonyValueSupplier(TelephonyManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PrivacyTelephonyProxy.TelephonyProxy.getImei(this.manager);
            case 1:
                return PrivacyTelephonyProxy.TelephonyProxy.getVoiceMailNumber(this.manager);
            case 2:
                return PrivacyTelephonyProxy.TelephonyProxy.getLine1Number(this.manager);
            case 3:
                return PrivacyTelephonyProxy.TelephonyProxy.getMeid(this.manager);
            case 4:
                return PrivacyTelephonyProxy.TelephonyProxy.getAllCellInfo(this.manager);
            case 5:
                return PrivacyTelephonyProxy.TelephonyProxy.getDeviceId(this.manager);
            case 6:
                return PrivacyTelephonyProxy.TelephonyProxy.getSubscriberId(this.manager);
            case 7:
                return PrivacyTelephonyProxy.TelephonyProxy.getSimSerialNumber(this.manager);
            default:
                return PrivacyTelephonyProxy.TelephonyProxy.getDataNetworkType(this.manager);
        }
    }
}
