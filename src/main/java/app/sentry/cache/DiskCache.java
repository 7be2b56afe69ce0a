/*
 * PrivacyCache subclass that passes its cache type to the parent and exposes one public concurrent
 * map, entries, which starts null.
 */
package app.sentry.cache;

import com.yl.lib.sentry.hook.cache.PrivacyCacheType;

import java.util.concurrent.ConcurrentHashMap;

public final class DiskCache extends PrivacyCache {
    public ConcurrentHashMap entries;

    public DiskCache(PrivacyCacheType cacheType) {
        super(cacheType);
    }
}
