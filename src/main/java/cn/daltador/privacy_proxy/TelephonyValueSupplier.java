package cn.daltador.privacy_proxy;

import android.telephony.TelephonyManager;

import kotlin.jvm.functions.Function0;

/**
 * This defers one telephony read until invoke is called. kind values 0 to 7 each pick one proxy
 * method, and any other value falls to j. The result is returned untyped as Object.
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
                return PrivacyTelephonyProxy.TelephonyProxy.c(this.manager);
            case 1:
                return PrivacyTelephonyProxy.TelephonyProxy.k(this.manager);
            case 2:
                return PrivacyTelephonyProxy.TelephonyProxy.g(this.manager);
            case 3:
                return PrivacyTelephonyProxy.TelephonyProxy.d(this.manager);
            case 4:
                return PrivacyTelephonyProxy.TelephonyProxy.i(this.manager);
            case 5:
                return PrivacyTelephonyProxy.TelephonyProxy.a(this.manager);
            case 6:
                return PrivacyTelephonyProxy.TelephonyProxy.f(this.manager);
            case 7:
                return PrivacyTelephonyProxy.TelephonyProxy.e(this.manager);
            default:
                return PrivacyTelephonyProxy.TelephonyProxy.j(this.manager);
        }
    }
}
