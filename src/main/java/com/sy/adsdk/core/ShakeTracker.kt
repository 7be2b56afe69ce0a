/*
 * Decides which registered shake listener may fire, grouped by host context. addShake adds entries
 * under the context's key and keeps each list sorted by ascending priority number; removeShake
 * drops them. checkShake allows a caller only if its priority has the smallest number in the list,
 * it is the least-fired entry at that priority, and at least 1 s has passed since that priority
 * last fired. Plugin wrapper contexts are unwrapped first, so they share the host's list.
 */
package com.sy.adsdk.core

import android.content.Context
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal object ShakeTracker {

    /**
     * Keyed by the toString of the unwrapped context; each list stays sorted by priority.
     */
    private val shakeLists = ConcurrentHashMap<String, CopyOnWriteArrayList<ShakeData>>()
    /**
     * Keyed by priority alone, so the 1 s throttle is shared across all contexts.
     */
    private val lastShakeTimes = ConcurrentHashMap<Int, Long>()

    fun removeShake(context: Context?, uniqueKey: String) {
        try {
            if (context != null) {
                val contextKey = unwrapContext(context).toString()
                val list = shakeLists[contextKey]
                if (list != null) {
                    // addShake rejects duplicate keys, so at most one entry matches. An emptied
                    // list is removed from the map.
                    list.lastOrNull { it.uniqueKey == uniqueKey }?.let { dataToRemove ->
                        list.remove(dataToRemove)
                        if (list.isEmpty()) shakeLists.remove(contextKey)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.logError(e)
        }
    }

    fun addShake(context: Context?, priority: Int, uniqueKey: String) {
        if (Logger2.isDebugEnabled) Logger2.logDebug("shake track priority=$priority, uniqueKey=$uniqueKey, context=$context")
        try {
            if (context != null) {
                val contextKey = unwrapContext(context).toString()
                // A new list is only stored back into the map at the end, after the duplicate
                // check.
                val list = shakeLists[contextKey] ?: CopyOnWriteArrayList()

                // A repeated key is ignored, which keeps the existing entry's count.
                val alreadyExists = list.any { it.uniqueKey == uniqueKey }
                if (alreadyExists) return

                val newShake = ShakeData().apply {
                    this.priority = priority
                    count = 0
                    timestamp = SystemClock.elapsedRealtimeNanos()
                    this.uniqueKey = uniqueKey
                }

                list.add(newShake)
                // Kotlin's sortWith is stable, so entries with equal priority keep the order they
                // were added in.
                list.sortWith(ShakeComparator)
                shakeLists[contextKey] = list
            }
            if (Logger2.isDebugEnabled) Logger2.logDebug("shake list=$shakeLists")
        } catch (t: Throwable) {
        }
    }

    fun checkShake(context: Context?, priority: Int, uniqueKey: String): Boolean {
        // A null context, an unknown context or an empty list lets the caller fire.
        if (context == null) return true

        try {
            val contextKey = unwrapContext(context).toString()
            val list = shakeLists[contextKey] ?: return true

            if (list.isEmpty()) return true

            // list[0] holds the smallest number. With priorities [1,2], a caller at 2 is blocked,
            // while a caller at 0 passes here and then returns true below because no entry
            // matches.
            if (list[0].priority < priority) return false

            if (Logger2.isDebugEnabled) Logger2.logDebug("list=$list")

            // 匹配优先级，取出 count 最小的那个
            val matchedShake = list.filter { it.priority == priority }
                .minByOrNull { it.count } ?: return true

            val currentTime = System.currentTimeMillis()
            val lastTime = lastShakeTimes[priority]

            // minByOrNull picks the first entry on ties. With A at count 1 and B at count 0, only
            // B passes; once B reaches 1, A is chosen next, giving turns in list order.
            if (matchedShake.uniqueKey == uniqueKey) {
                // Uses wall-clock millis, so a caller whose last fire at this priority was 999 ms
                // ago is refused.
                if (lastTime == null || (currentTime - lastTime) >= 1000) {
                    lastShakeTimes[priority] = currentTime
                    matchedShake.count++
                    return true
                }
            }

            // 唯一键不匹配或距上次触发不足 1 秒时返回 false
            return false
        } catch (t: Throwable) {
            Logger2.logError(t)
        }
        // Any error lets the caller fire.
        return true
    }

    /**
     * Uses reflection on the plugin context class; any failure returns the context unchanged.
     */
    private fun unwrapContext(context: Context): Context {
        try {
            val className = context.javaClass.name
            if ("com.sy.adsdk.plugin.runtime.PluginContext" == className) {
                val method = context.javaClass.getDeclaredMethod("getOriginContext")
                val result = method.invoke(context)
                if (result is Context) return result
            }
        } catch (t: Throwable) {
        }
        return context
    }

    object ShakeComparator : Comparator<ShakeData> {
        override fun compare(a: ShakeData, b: ShakeData): Int {
            // 按优先级数值从小到大排序
            if (a.priority > b.priority) return 1
            return if (a.priority < b.priority) -1 else 0
        }
    }

    class ShakeData {
        var priority: Int = 0
        var count: Int = 0
        var timestamp: Long = 0
        var uniqueKey: String = ""

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("[").append("ShakeData: ")
            sb.append("uniqueKey=").append(uniqueKey).append(", ")
            sb.append("priority=").append(priority).append(", ")
            sb.append("count=").append(count).append(']')
            return sb.toString()
        }
    }
}
