/*
 * Thin wrappers that forward to OkHttp's internal immutable-list builders and its quiet close,
 * under names of this package.
 */
package netutil

import java.io.Closeable
import okhttp3.internal.closeQuietly as okCloseQuietly
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

fun <T> unmodifiableListOf(vararg elements: T): List<T> = immutableListOf(*elements)

fun <T> toUnmodifiableList(list: List<T>): List<T> = list.toImmutableList()

fun closeQuietly(closeable: Closeable) = closeable.okCloseQuietly()
