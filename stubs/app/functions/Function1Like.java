/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.functions;

public interface Function1Like extends kotlin.jvm.functions.Function1<Object, Object> {
}
