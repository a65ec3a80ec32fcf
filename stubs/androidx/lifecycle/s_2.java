/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.lifecycle;

public final class s_2 {
    public Object b;
}
