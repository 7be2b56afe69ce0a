package app.sentry.cache

import app.activity.CacheKey
import app.factory.DefaultFactory
import app.value.ValueData
import com.yl.lib.sentry.hook.cache.PrivacyCacheType
import config.AdConfig
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import store.LocalStore

class CachesTest {
    @Test
    fun cachesStoreAndReturnByKey() {
        val ad = AdConfig()
        val value = ValueData(200, URL("http://127.0.0.1/a"), 10L)
        for (cache in listOf(MemoryCache(PrivacyCacheType.MEMORY), DiskCache(PrivacyCacheType.MEMORY), DualMapCache(PrivacyCacheType.MEMORY))) {
            cache.put(CacheKey(ad, "splash"), value)
            assertEquals(value, cache.get(CacheKey(ad, "splash")))
            assertNull(cache.get(CacheKey(ad, "banner")))
            assertNull(cache.get(CacheKey(AdConfig(), "splash")))
        }
        val store = DefaultFactory() as LocalStore
        store["k"] = "v"
        assertEquals("v", store["k"])
        assertNotSame(store, DefaultFactory())
    }

    @Test
    fun cacheKeyEqualityAndValueText() {
        val ad = AdConfig()
        assertEquals(CacheKey(ad, "a"), CacheKey(ad, "a"))
        assertEquals(CacheKey(ad, "a").hashCode(), CacheKey(ad, "a").hashCode())
        assertNotEquals(CacheKey(ad, "a"), CacheKey(ad, null))
        assertEquals(CacheKey(ad, null), CacheKey(ad, null))

        val text = ValueData().apply { value = "x"; code = 3; expiry = 9L }
        assertEquals("ValueData{value='x', code=3, expired=9}", text.toString())
    }
}
