package app.sentry.cache;

import com.yl.lib.sentry.hook.cache.PrivacyCacheType;

import java.util.Map;

/**
 * Base of the privacy caches: values are stored and returned by key in the map the subclass
 * gives.
 */
public abstract class PrivacyCache {
    public final PrivacyCacheType cacheType;

    protected PrivacyCache(PrivacyCacheType cacheType) {
        this.cacheType = cacheType;
    }

    protected abstract Map<Object, Object> entries();

    public void put(Object key, Object value) {
        entries().put(key, value);
    }

    public Object get(Object key) {
        return entries().get(key);
    }
}
