/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.coroutine

object ContextElementDefaults {
    fun <R> foldElement(element: ContextElement, initial: R, operation: (R, ContextElement) -> R): Any? = operation(initial, element)

    fun getElement(element: ContextElement, key: ContextKey<*>): Any? = if (element.key == key) element else null

    fun minusElementKey(element: ContextElement, key: ContextKey<*>): CoroutineContext = element

    fun plusContext(element: ContextElement, context: CoroutineContext): CoroutineContext = context
}
