package com.sy.adsdk.core

import android.app.Application
import org.junit.Before
import org.robolectric.RuntimeEnvironment

/** Points AppContextProvider afresh at the test's application and returns that application. */
internal fun freshAppContext(app: Application = RuntimeEnvironment.getApplication()): Application {
    AppContextProvider.application = null
    AppContextProvider.setContext(app, true)
    return app
}

/** A test that starts each case with AppContextProvider pointed afresh at [app]. */
abstract class FreshAppContextTest {
    protected val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUpAppContext() {
        freshAppContext(app)
    }
}
