/*
 * PrivacyCache subclass that passes its cache type to the parent and exposes one public concurrent
 * map, entries, which starts null.
 */
package app.sentry.cache;

import com.yl.lib.sentry.hook.cache.PrivacyCacheType;

import java.util.concurrent.ConcurrentHashMap;

public final class MemoryCache extends PrivacyCache {
    public ConcurrentHashMap entries;

    public MemoryCache(PrivacyCacheType cacheType) {
        super(cacheType);
    }
}
