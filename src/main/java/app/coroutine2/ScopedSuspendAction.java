/*
 * A continuation step tied to a task context. Its body only rethrows a failure carried in the
 * resumed value; otherwise it hands that value back unchanged.
 */
package app.coroutine2;

import app.coroutines.internal.ContinuationBase;
import coroutine.Resumable;
import coroutine.TaskContext;
import app.data.food.ViewFinder;

public final class ScopedSuspendAction extends ContinuationBase {
    @Override
    public final Object invokeSuspend(Object obj) {
        ViewFinder.throwOnFailure(obj);
        return obj;
    }

    public ScopedSuspendAction(TaskContext coroutineContext, Resumable continuation) {
        super(coroutineContext, continuation);
    }
}
