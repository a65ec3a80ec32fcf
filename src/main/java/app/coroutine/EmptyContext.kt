/*
 * Context with no elements: folding returns the initial value, lookups find nothing, removal keeps
 * it as is, and adding another context returns that context.
 */
package app.coroutine

import java.io.Serializable

internal object EmptyContext : CoroutineContext, Serializable {
    public override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = initial

    public override fun <E : ContextElement> get(key: ContextKey<E>): E? = null

    override fun hashCode(): Int = 0

    public override fun minusKey(key: ContextKey<*>): CoroutineContext = this

    public override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun toString(): String = "EmptyCoroutineContext"
}
