/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.coroutines.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class CoroutineBase extends ContinuationImpl {
    public CoroutineBase(Continuation completion) {
        super(completion);
    }
}
