// Stands in for the host's block that runs a suspend block and completes the future with its result.
package work

import futures.FutureCompleter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class CompleterBlock(private val block: (Any?, Any?) -> Any?, private val completer: FutureCompleter, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            completer.set(suspendCoroutineUninterceptedOrReturn<Any?> { block.invoke(scope, it) })
        } catch (error: Throwable) {
            completer.setException(error)
        }
    }
}
