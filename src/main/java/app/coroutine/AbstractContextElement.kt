package app.coroutine

import app.index.ColumnIndex

/**
 * A single element acts as a one-item context; every operation delegates to ColumnIndex, passing
 * this element.
 */
public abstract class AbstractContextElement(
    override val key: ContextKey<*>
) : ContextElement {
    public override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = ColumnIndex.foldElement(this, initial, operation) as R

    public override fun <E : ContextElement> get(key: ContextKey<E>): E? = ColumnIndex.getElement(this, key) as E?

    public override fun minusKey(key: ContextKey<*>): CoroutineContext = ColumnIndex.minusElementKey(this, key)

    public override fun plus(context: CoroutineContext): CoroutineContext = ColumnIndex.plusContext(this, context)
}
