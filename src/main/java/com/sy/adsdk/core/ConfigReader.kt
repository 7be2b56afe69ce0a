/*
 * Stores the SDK's settings in SharedPreferences. put picks a typed setter from the value's
 * runtime type and saves with apply, which writes to disk in the background. read picks a typed
 * getter from the default's type and falls back to the default when the context, the key or the
 * stored type does not match.
 */
package com.sy.adsdk.core

import android.content.Context

/**
 * The SDK's persisted key-value store (SharedPreferences; [group] names the file, default
 * "syad_config"). Values are read back by the type of the default value.
 */
object ConfigReader {
    private const val DEFAULT_GROUP = "syad_config"

    val instance: ConfigReader get() = this

    private fun prefs(context: Context?, group: String?) =
        context?.getSharedPreferences(group ?: DEFAULT_GROUP, Context.MODE_PRIVATE)

    @JvmOverloads
    fun put(context: Context?, key: String, value: Any?, group: String? = null) {
        // A null context yields no preferences, so the write is silently dropped.
        val editor = prefs(context, group)?.edit() ?: return
        // A type with no typed setter, such as a String or a Double, is stored as its toString
        // text.
        when (value) {
            // Passing null deletes the key, so a later read returns the caller's default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun write(context: Context?, key: String, value: Any?) = put(context, key, value)

    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun <T> read(context: Context?, key: String, def: T, group: String? = null): T? {
        val p = prefs(context, group) ?: return def
        // The contains check means a missing key returns def itself, even for non-primitive
        // defaults.
        if (!p.contains(key)) return def
        return try {
            when (def) {
                is Boolean -> p.getBoolean(key, def) as T
                is Int -> p.getInt(key, def) as T
                is Long -> p.getLong(key, def) as T
                is Float -> p.getFloat(key, def) as T
                else -> p.all[key] as T?
            }
        } catch (t: Throwable) {
            // A type mismatch ends here: put(ctx, "n", 3) then read(ctx, "n", false) makes
            // getBoolean throw ClassCastException, which is logged, and false is returned.
            Logger2.log(t)
            def
        }
    }

    fun get(context: Context?, key: String, def: Any?): Any? = read(context, key, def)
    fun getValue(context: Context?, key: String, def: Any?): Any? = read(context, key, def)
}
