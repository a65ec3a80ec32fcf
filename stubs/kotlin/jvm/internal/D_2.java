/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package kotlin.jvm.internal;

public final class D_2 {
    public Object b;
}
