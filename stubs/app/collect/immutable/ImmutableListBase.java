/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.collect.immutable;

import java.util.AbstractList;

public abstract class ImmutableListBase extends AbstractList<Object> {
    public static ImmutableListBase fromArray(final int count, final Object[] elements) {
        return new ImmutableListBase() {
            @Override
            public Object get(int index) {
                return elements[java.util.Objects.checkIndex(index, count)];
            }

            @Override
            public int size() {
                return count;
            }
        };
    }

    public static ImmutableListBase singleton(Object element) {
        return fromArray(1, new Object[] {element});
    }
}
