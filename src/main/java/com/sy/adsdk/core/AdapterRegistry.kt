/*
 * Lazily resolves and caches a mediation adapter for a numeric network id. getAdapter first checks
 * the cache, using a separate field for id 0 and a SparseArray for the other ids. On a miss it
 * looks up a registered class name, loads that class by reflection, and builds it with the no-arg
 * constructor only if it implements AdnAdapter.
 */
package com.sy.adsdk.core

import android.text.TextUtils
import android.util.SparseArray
import com.sy.adsdk.api.mediation.AdnAdapter

internal object AdapterRegistry {

    val instance: AdapterRegistry get() = this

    private val adapterClassNames = SparseArray<String>().apply {
        put(0, "com.sy.adsdk.mediation.adx.adapter.SYMediationAdxAdapter")
    }

    private val adapterInstances = SparseArray<AdnAdapter>()

    private var defaultAdapter: AdnAdapter? = null

    fun getAdapter(adn: Int): AdnAdapter? {
        val start = System.currentTimeMillis()
        // Id 0 is read from defaultAdapter and every other id from adapterInstances, so the
        // registered class for 0 is only ever cached in that field.
        var adapter = if (adn == 0) defaultAdapter else adapterInstances.get(adn)
        if (adapter == null) {
            val className = adapterClassNames.get(adn)
            try {
                adapter = if (!TextUtils.isEmpty(className)) {
                    val clazz = AdnAdapter::class.java
                    val adapterClass = Class.forName(className)
                    // A class that is not an AdnAdapter gives null rather than a
                    // ClassCastException.
                    if (clazz.isAssignableFrom(adapterClass)) {
                        adapterClass.getDeclaredConstructor().newInstance() as AdnAdapter
                    } else null
                } else null
            } catch (t: Throwable) {
                // When loading or construction throws, the error is logged and adapter stays null,
                // so the next call tries the load again.
                Logger2.logError(t)
            }
            if (adn == 0) {
                defaultAdapter = adapter
            } else if (adapter != null) {
                adapterInstances.put(adn, adapter)
            }
        }
        if(Logger2.isDebugEnabled){
            Logger2.logDebug("getAdnAdapter adn=$adn, adapter=$adapter, cost=${System.currentTimeMillis() - start}")
        }
        return adapter
    }
}
