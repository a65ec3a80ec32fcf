/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.collections;

import java.util.AbstractList;

public abstract class ReadOnlyList extends AbstractList<Object> {
    public static final ListIndexChecks Companion = new ListIndexChecks();

    public ReadOnlyList(int unused) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
