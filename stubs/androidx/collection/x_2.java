/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.collection;

public class x_2 {
    public static final Object a = new Object();
}
