// Stand-in for kotlinx-coroutines' GlobalScope under its R8 name (a is the scope).
package o3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

object Y_2 {
    @OptIn(DelicateCoroutinesApi::class)
    @JvmField
    val a: CoroutineScope = GlobalScope
}
