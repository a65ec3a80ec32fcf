/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.collection;

public class b0_2 extends SimpleArrayMap<Object, Object> {
    public b0_2(int capacity) {
        super(capacity);
    }
}
