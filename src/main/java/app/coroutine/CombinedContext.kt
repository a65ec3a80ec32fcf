/*
 * Coroutine context kept as a chain of nodes, each holding one element and a left context that is
 * either another node or, at the far end, a lone element. Lookups walk leftwards from the
 * outermost node, and removal rebuilds only the nodes above the removed element. Equality and
 * hashing ignore the order in which elements were added.
 */
package app.coroutine

import app.threading.IoDispatcher
import app.data.food.ComposeHelpers
import java.io.Serializable

internal class CombinedContext(
    val element: ContextElement,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    // Equal when both chains have the same size and every element of this one is found in the other
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherContext = other as? CombinedContext ?: return false
        // Counting starts at 2 because the last node holds its element plus a lone left element,
        // so Combined(C, Combined(B, A)) measures 3.
        var otherSize = 2
        var otherCurrent = otherContext
        while (true) {
            val leftElement = otherCurrent.left
            if (leftElement is CombinedContext) {
                otherCurrent = leftElement
                ++otherSize
            } else {
                var thisSize = 2
                var current = this
                while (true) {
                    val nextLeft = current.left
                    if (nextLeft is CombinedContext) {
                        current = nextLeft
                        ++thisSize
                    } else {
                        if (thisSize != otherSize) {
                            return false
                        }
                        current = this
                        while (true) {
                            val elementInCurrent = current.element
                            if (otherContext.get(elementInCurrent.key) != elementInCurrent) {
                                return false
                            }
                            val leftInCurrent = current.left
                            if (leftInCurrent !is CombinedContext) {
                                val singleElement = leftInCurrent as ContextElement
                                return otherContext.get(singleElement.key) == singleElement
                            }
                            current = leftInCurrent
                        }
                    }
                }
            }
        }
    }

    /**
     * The left side is folded first and its result is passed with this element to operation, so
     * the outermost element is applied last.
     */
    public override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = operation(
        left.fold(initial, operation),
        element
    )

    public override fun <E : ContextElement> get(key: ContextKey<E>): E? {
        var current = this
        while (true) {
            // The outermost match wins; once the left side is no longer a node, its own lookup
            // gives the answer.
            val found = current.element.get(key)
            if (found != null) {
                return found
            }
            val nestedLeft = current.left
            if (nestedLeft !is CombinedContext) {
                return nestedLeft.get(key)
            }
            current = nestedLeft
        }
    }

    /**
     * Addition makes the result independent of element order, which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    public override fun minusKey(key: ContextKey<*>): CoroutineContext {
        val elementResult = element.get(key)
        if (elementResult != null) {
            return left
        }
        val leftResult = left.minusKey(key)
        // An unchanged left side means the key was absent, so this instance is reused; an emptied
        // left side leaves the element standing alone instead of wrapped in a node.
        return if (leftResult === left) {
            this
        } else if (leftResult === EmptyContext) {
            element
        } else {
            CombinedContext(element, leftResult)
        }
    }

    public override fun plus(context: CoroutineContext): CoroutineContext = if (context === EmptyContext) {
        this
    } else {
        // The other context's elements are folded onto this one, using IoDispatcher(4) as the
        // step.
        context.fold(this, IoDispatcher(4)) as CoroutineContext
    }

    override fun toString(): String = ComposeHelpers.appendStringChar(
        StringBuilder("["),
        fold("", IoDispatcher(3)) as String,
        ']'
    )
}
