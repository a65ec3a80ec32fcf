/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WindowLayoutState(val tracker: Any?)

class LayoutFeatureFlow(private val upstream: Flow<Any?>, private val state: WindowLayoutState, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(collector)
}

class LayoutFeatureCollector(private val state: WindowLayoutState, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
    }
}

class FlagCollector(private val flag: kotlin.jvm.internal.Ref.BooleanRef, private val collector: FlowCollector<Any?>, private val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        flag.element = true
        collector.emit(value)
    }
}
