/*
 * Wraps a value as a cold flow that emits it once to each collector.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

object FlowBuilder {
    /** A flow of the one value. */
    fun <T> fromValue(value: T): Flow<T> = flowOf(value)
}
