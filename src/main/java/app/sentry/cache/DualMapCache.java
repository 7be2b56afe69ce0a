package app.sentry.cache;

import com.yl.lib.sentry.hook.cache.PrivacyCacheType;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holder with two maps, keyed by a PrivacyCacheType. Entries are stored and returned by key in entries.
 */
public final class DualMapCache extends PrivacyCache {
    public ConcurrentHashMap entries = new ConcurrentHashMap();
    public ConcurrentHashMap timedEntries = new ConcurrentHashMap();

    public DualMapCache(PrivacyCacheType cacheType) {
        super(cacheType);
    }

    @Override
    protected ConcurrentHashMap entries() {
        return entries;
    }
}
