package cn.daltador.privacy_proxy;

import android.telephony.TelephonyManager;

import kotlin.jvm.functions.Function0;

/**
 * This defers a read for one slot. kind 0 reads its device ID and any other value its IMEI.
 * slotIndex is passed through unchanged.
 */
public final class TelephonyPairSupplier implements Function0{
    // Selects which telephony value is read
    public final int kind;

    public final int slotIndex;

    public final TelephonyManager manager;

    public TelephonyPairSupplier(TelephonyManager manager, int slotIndex, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.slotIndex = slotIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PrivacyTelephonyProxy.TelephonyProxy.getDeviceId(this.manager, this.slotIndex);
            default:
                return PrivacyTelephonyProxy.TelephonyProxy.getImei(this.manager, this.slotIndex);
        }
    }
}
