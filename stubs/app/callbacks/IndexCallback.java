/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.callbacks;

import app.functions.Function1Like;

public interface IndexCallback extends Function1Like {
}
