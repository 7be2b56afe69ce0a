/*
 * Two native ad kinds with int codes, NATIVE as 0 and UNIFIED as 1; the entries are built once
 * from values() at class load.
 */
package xyz.calretra.calretra_sdk.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NativeType {
    NATIVE(0),
    UNIFIED(1);

    private static final EnumEntries<NativeType> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    NativeType(int value) {
        this.value = value;
    }

    public static EnumEntries<NativeType> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
