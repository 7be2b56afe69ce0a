/*
 * Two child element kinds, IMAGE and TEXT, each carrying a lowercase type name; the entries are
 * cached once at class load, and a shared Companion instance is exposed alongside them.
 */
package xyz.calretra.calretra_sdk.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import companions.ChildTypeCompanion;

public enum ChildType {
    IMAGE("image"),
    TEXT("text");

    private static final EnumEntries<ChildType> entries = EnumEntriesKt.enumEntries(values());
    public static final ChildTypeCompanion Companion = new ChildTypeCompanion();
    /**
     * Holds the lowercase text given to each constant, e.g. "image" for IMAGE.
     */
    private final String typeName;

    ChildType(String str) {
        this.typeName = str;
    }

    public static EnumEntries<ChildType> getEntries() {
        return entries;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
