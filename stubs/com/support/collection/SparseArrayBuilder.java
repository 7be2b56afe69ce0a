// Stand-in for com.support's SparseArray builder (not a served library).
package com.support.collection;

import android.util.SparseArray;

/**
 * Chained key and value calls only record a key type and value class; build ignores both and
 * returns a new, empty SparseArray on every call.
 */
public final class SparseArrayBuilder {
    public int keyType;
    public Class<?> valueType;

    public static SparseArrayBuilder create() {
        return new SparseArrayBuilder();
    }

    public SparseArrayBuilder key(int keyType) {
        this.keyType = keyType;
        return this;
    }

    public SparseArrayBuilder value(Class<?> valueType) {
        this.valueType = valueType;
        return this;
    }

    public SparseArray<Object> build() {
        return new SparseArray<>();
    }
}
