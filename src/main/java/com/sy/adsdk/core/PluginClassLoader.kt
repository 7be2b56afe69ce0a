/*
 * Loads plugin dex classes, looking in the plugin first and falling back to the loader that loaded
 * PluginClassLoader. The parent is the system loader's parent, so normal parent delegation does
 * not reach app classes. Only the fallback in findClass finds them.
 */
package com.sy.adsdk.core

import dalvik.system.DexClassLoader
import java.net.URL
import java.util.Enumeration

class PluginClassLoader internal constructor(
    dexPath: String,
    optimizedDirectory: String?,
    librarySearchPath: String?,
    hostLoader: ClassLoader
) : DexClassLoader(
    dexPath,
    optimizedDirectory,
    librarySearchPath,
    ClassLoader.getSystemClassLoader().parent
) {
    private val hostLoader: ClassLoader?

    init {
        // The fallback loader is taken from this class's own loader.
        this.hostLoader = PluginClassLoader::class.java.classLoader
    }

    override fun findClass(name: String?): Class<*> {
        try {
            super.findClass(name)?.let {
                return it
            }
        } catch (_: Throwable) {
            // DexClassLoader 找不到类时会抛出 ClassNotFoundException，继续委托
        }
        // When the fallback also lacks the class, its ClassNotFoundException propagates to the
        // caller.
        return hostLoader!!.loadClass(name)
    }

    override fun findResource(name: String?): URL? {
        return super.findResource(name)
    }

    override fun findResources(name: String?): Enumeration<URL> {
        return super.findResources(name)
    }

    override fun getPackage(name: String?): Package {
        return super.getPackage(name)
    }
}
