package app.sentry.cache

import app.factory.DefaultFactory
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import store.LocalStore

class CachesTest {
    @Test
    fun defaultFactoryBuildsANewStoreEachCall() {
        val store = DefaultFactory()
        assertTrue(store is LocalStore)
        assertNotSame(store, DefaultFactory())
    }
}
