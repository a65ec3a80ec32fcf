/*
 * Flow error callback that ignores the error itself and just sets the shared flag to true.
 */
package app.compose

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class SuspendErrorHandler(
    private val flag: Ref.BooleanRef
) {
    suspend operator fun FlowCollector<*>.invoke(error: Throwable): Unit {
        flag.element = true
    }
}
