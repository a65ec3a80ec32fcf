package app.coroutine

/**
 * A single element acts as a one-item context; every operation delegates to ContextElementDefaults, passing
 * this element.
 */
public abstract class AbstractContextElement(
    override val key: ContextKey<*>
) : ContextElement {
    public override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = ContextElementDefaults.foldElement(this, initial, operation) as R

    public override fun <E : ContextElement> get(key: ContextKey<E>): E? = ContextElementDefaults.getElement(this, key) as E?

    public override fun minusKey(key: ContextKey<*>): CoroutineContext = ContextElementDefaults.minusElementKey(this, key)

    public override fun plus(context: CoroutineContext): CoroutineContext = ContextElementDefaults.plusContext(this, context)
}
