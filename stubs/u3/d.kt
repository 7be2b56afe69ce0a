// Stand-in for kotlinx-coroutines' IO dispatcher under its R8 name (a is the dispatcher).
package u3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object d {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.IO
}
