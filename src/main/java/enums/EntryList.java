package enums;

import java.util.AbstractList;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** An enum's entries list, as Kotlin's EnumEntries over the enum's values(). */
public final class EntryList<E extends Enum<E>> extends AbstractList<E> {
    private final EnumEntries<E> entries;

    private EntryList(EnumEntries<E> entries) {
        this.entries = entries;
    }

    public static <E extends Enum<E>> EntryList<E> of(E[] values) {
        return new EntryList<>(EnumEntriesKt.enumEntries(values));
    }

    @Override
    public E get(int index) {
        return entries.get(index);
    }

    @Override
    public int size() {
        return entries.size();
    }
}
