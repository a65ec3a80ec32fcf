@file:JvmName("CoroutineLaunchKt")

package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches block in scope for the Java callers; a null context is the scope's own.
 */
fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
    scope.launch(context ?: EmptyCoroutineContext, block = block)
