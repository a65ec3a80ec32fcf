/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package b2;

import kotlin.coroutines.Continuation;

public interface c_2 extends Continuation<Object> {
}
