// Stand-in for the privacy-sentry library's cache type (not served here).
package com.yl.lib.sentry.hook.cache;

public enum PrivacyCacheType {
    MEMORY
}
