/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package v2;

import kotlin.coroutines.Continuation;

public interface n_2 {
    Object W(Continuation<Object> continuation);
}
