package xyz.calretra.calretra_sdk.data;

import enums.EntryList;

import companions.ChildTypeCompanion;

import com.google.android.gms.internal.play_billing.w0;

/**
 * Each constant carries a lowercase type name. The entries list is built once, when the class
 * initializes, from values().
 */
public enum ChildType {
    IMAGE("image"),
    TEXT("text");

    private static final EntryList entries = w0.l(values());
    public static final ChildTypeCompanion Companion = new ChildTypeCompanion();
    private final String typeName;

    ChildType(String str) {
        this.typeName = str;
    }

    public static EntryList getEntries() {
        return entries;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
