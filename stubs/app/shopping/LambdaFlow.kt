/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.shopping

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LambdaFlow(private val producer: Any?) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(producer)
    }
}
