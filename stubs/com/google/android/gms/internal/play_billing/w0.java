// Stand-in for the R8-named Kotlin enum-entries helper shipped in Play Billing's package (l builds an
// enum's entries list); hands on to Kotlin's enum entries through enums.EntryList.
package com.google.android.gms.internal.play_billing;

import enums.EntryList;

public final class w0 {
    private w0() {
    }

    public static <E extends Enum<E>> EntryList<E> l(E[] values) {
        return EntryList.of(values);
    }
}
