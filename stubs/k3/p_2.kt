// Stand-in for Kotlin's string helpers under their R8 name (k0 is CharSequence.contains).
package k3

object p_2 {
    @JvmStatic
    fun k0(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}
