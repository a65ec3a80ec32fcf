/*
 * A restricted continuation step built from a continuation alone, with no context. On resume it
 * rethrows a carried failure or returns the value as is.
 */
package app.coroutine2;

import app.coroutines.internal.RestrictedSuspendContinuation;
import coroutine.Resumable;
import app.data.food.ViewFinder;

public final class SuspendAction extends RestrictedSuspendContinuation {
    @Override
    public final Object invokeSuspend(Object obj) {
        ViewFinder.throwOnFailure(obj);
        return obj;
    }

    public SuspendAction(Resumable continuation) {
        super(continuation);
    }
}
