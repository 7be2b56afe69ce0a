package com.sy.adsdk.core

import java.lang.reflect.Method

/**
 * The no-argument method [name] of [clazz] or of its nearest superclass declaring it, made
 * accessible; NoSuchMethodException when none has it.
 */
fun find(clazz: Class<*>, name: String): Method {
    var c: Class<*>? = clazz
    while (c != null) {
        try {
            return c.getDeclaredMethod(name).apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            c = c.superclass
        }
    }
    throw NoSuchMethodException("${clazz.name}.$name")
}
