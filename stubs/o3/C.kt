// Stand-in for kotlinx-coroutines' builders under their R8 name (p is launch with defaults): hands on to the served library.
package o3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object C {
    @JvmStatic
    fun p(scope: CoroutineScope, context: CoroutineContext, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context, start ?: CoroutineStart.DEFAULT, block)
}
