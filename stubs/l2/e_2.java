/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package l2;

import kotlin.jvm.functions.Function2;

public interface e_2 extends Function2<Object, Object, kotlin.Unit> {
}
