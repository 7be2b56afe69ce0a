/*
 * Four splash display modes coded 0 to 3 in declaration order, so each getValue result equals the
 * constant's ordinal; the entries are built once from values() at class load.
 */
package xyz.calretra.calretra_sdk.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SplashAdDisplayType {
    FULL_SCREEN(0),
    STATUS_BAR_VISIBLE(1),
    STATUS_NAV_BAR_VISIBLE(2),
    STATUS_AND_NAV_BAR_VISIBLE(3);

    private static final EnumEntries<SplashAdDisplayType> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    SplashAdDisplayType(int value) {
        this.value = value;
    }

    public static EnumEntries<SplashAdDisplayType> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
