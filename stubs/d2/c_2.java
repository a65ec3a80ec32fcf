/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package d2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl {
    public c_2(Continuation completion) {
        super(completion);
    }
}
