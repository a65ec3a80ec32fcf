/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.tracking

import kotlinx.coroutines.flow.FlowCollector

class TableChangeCollector(
    private val collector: FlowCollector<Set<String>>,
    private val tableNames: Array<String>,
    private val tableIds: IntArray
) : FlowCollector<Set<Int>> {
    override suspend fun emit(value: Set<Int>) {
        collector.emit(tableIds.indices.filter { tableIds[it] in value }.map { tableNames[it] }.toSet())
    }
}
