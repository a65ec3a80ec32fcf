/*
 * Base for continuations with restricted suspension, whose context is always
 * EmptyCoroutineContext. getContext returns the empty context no matter what the parent has. A
 * null parent continuation is accepted without any check. A parent that carries any other context
 * is rejected with IllegalArgumentException at construction.
 */
package app.coroutines.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedSuspendContinuation extends CoroutineBase {
    public RestrictedSuspendContinuation(Continuation continuation) {
        super(continuation);
        if (continuation != null) {
            if (continuation.getContext() != EmptyCoroutineContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
