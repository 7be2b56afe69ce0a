// Stand-in for kotlinx-coroutines' Dispatchers under its R8 name (a is the default dispatcher).
package o3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object K {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.Default
}
