/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package y2;

import kotlinx.coroutines.flow.FlowCollector;

public interface f_2 extends FlowCollector<Object> {
}
