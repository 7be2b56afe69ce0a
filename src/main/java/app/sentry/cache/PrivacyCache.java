package app.sentry.cache;

import com.yl.lib.sentry.hook.cache.PrivacyCacheType;

/**
 * Base of the privacy caches: each is made for one PrivacyCacheType.
 */
public abstract class PrivacyCache {
    public final PrivacyCacheType cacheType;

    protected PrivacyCache(PrivacyCacheType cacheType) {
        this.cacheType = cacheType;
    }
}
