/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

interface ProducingFlow {
    suspend fun produceInto(item: Any?)
}

interface OperatorFlow {
    suspend fun collectUpstream(collector: FlowCollector<Any?>)
}
