package app.sentry.cache;

import com.yl.lib.sentry.hook.cache.PrivacyCacheType;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holder keyed by a PrivacyCacheType. Entries are stored and returned by key.
 */
public final class MemoryCache extends PrivacyCache {
    public ConcurrentHashMap entries = new ConcurrentHashMap();

    public MemoryCache(PrivacyCacheType cacheType) {
        super(cacheType);
    }

    @Override
    protected ConcurrentHashMap entries() {
        return entries;
    }
}
