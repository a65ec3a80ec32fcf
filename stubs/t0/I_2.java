/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package t0;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface I_2 {
    Object e(Continuation<? super Unit> continuation);
}
