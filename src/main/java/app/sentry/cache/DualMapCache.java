/*
 * PrivacyCache subclass that passes its cache type to the parent and holds two public concurrent
 * maps, entries and timedEntries, both null until assigned.
 */
package app.sentry.cache;

import com.yl.lib.sentry.hook.cache.PrivacyCacheType;

import java.util.concurrent.ConcurrentHashMap;

public final class DualMapCache extends PrivacyCache {
    public ConcurrentHashMap entries;
    public ConcurrentHashMap timedEntries;

    public DualMapCache(PrivacyCacheType cacheType) {
        super(cacheType);
    }
}
