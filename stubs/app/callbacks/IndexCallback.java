/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.callbacks;

public interface IndexCallback extends kotlin.jvm.functions.Function1<Object, Object> {
}
