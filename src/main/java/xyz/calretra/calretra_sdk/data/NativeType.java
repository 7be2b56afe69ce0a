package xyz.calretra.calretra_sdk.data;

import enums.EntryList;

import com.google.android.gms.internal.play_billing.w0;

/**
 * Each constant maps to a fixed integer code: NATIVE is 0 and UNIFIED is 1.
 */
public enum NativeType {
    NATIVE(0),
    UNIFIED(1);

    private static final EntryList entries = w0.l(values());
    private final int value;

    NativeType(int value) {
        this.value = value;
    }

    public static EntryList getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
