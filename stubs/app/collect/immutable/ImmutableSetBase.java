/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.collect.immutable;

import java.util.AbstractSet;

public abstract class ImmutableSetBase extends AbstractSet<Object> {
    public abstract int copyIntoArray(Object[] destination);

    public abstract boolean isPartialView();

    public Object[] internalArray() {
        return null;
    }

    public int elementCount() {
        return size();
    }

    public int offset() {
        return 0;
    }

    public ImmutableListBase asList() {
        Object[] elements = new Object[size()];
        return ImmutableListBase.fromArray(copyIntoArray(elements), elements);
    }

    public ImmutableListBase listView() {
        return asList();
    }
}
