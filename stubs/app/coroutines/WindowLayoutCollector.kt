/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.coroutines

import kotlinx.coroutines.flow.FlowCollector

class WindowLayoutCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
