/*
 * Kotlin's == treats two nulls as equal and otherwise lets equals decide.
 */
package common

object ObjectUtils {
    /** Null-safe equality. */
    @JvmStatic
    fun equal(a: Any?, b: Any?): Boolean = a == b
}
