/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.collection;

public class w_2 {
    public Object[] d = new Object[0];
    public boolean b;

    public w_2(Object initial) {
    }

    public int g() {
        return d.length;
    }

    public Object h(int index) {
        return d[index];
    }
}
