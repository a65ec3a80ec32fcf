/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.coroutine

interface CoroutineContext {
    fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R

    operator fun <E : ContextElement> get(key: ContextKey<E>): E?

    fun minusKey(key: ContextKey<*>): CoroutineContext

    operator fun plus(context: CoroutineContext): CoroutineContext
}

interface ContextKey<E : ContextElement>

interface ContextElement : CoroutineContext {
    val key: ContextKey<*>
}
