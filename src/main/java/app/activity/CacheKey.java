/*
 * Identifies cached entries by an AdConfig and a slot name. The hash combines adRequest, the
 * Defaults singleton and slotName once, in the constructor, so it reflects adRequest's hash at
 * construction time. equals compares adRequest and slotName through ObjectUtils.equal, and its
 * Defaults term compares the singleton with itself.
 */
package app.activity;

import java.util.Arrays;

import config.AdConfig;
import common.Defaults;
import common.ObjectUtils;

public final class CacheKey {
    public final AdConfig adRequest;
    public final String slotName;
    public final int hash;

    public CacheKey(AdConfig adRequest, String slotName) {
        this.adRequest = adRequest;
        this.slotName = slotName;
        this.hash = Arrays.hashCode(new Object[] { adRequest, Defaults.INSTANCE, slotName });
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof CacheKey)) {
            return false;
        }

        CacheKey cacheKey = (CacheKey) obj;
        return ObjectUtils.equal(adRequest, cacheKey.adRequest)
                && ObjectUtils.equal(Defaults.INSTANCE, Defaults.INSTANCE)
                && ObjectUtils.equal(slotName, cacheKey.slotName);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
