/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.meal.section

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class DeferredBlockLambda(
    private val deferred: CompletableDeferred<Any?>,
    private val block: (Any?, Any?) -> Any?,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        deferred.complete(block(scope, null))
    }
}

class DeferredWaitLambda(private val deferred: CompletableDeferred<Any?>, private val completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = deferred.await()
}
