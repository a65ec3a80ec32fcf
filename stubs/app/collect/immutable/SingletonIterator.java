/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.collect.immutable;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingletonIterator implements Iterator<Object> {
    private Object element;
    private boolean done;

    public SingletonIterator(Object element) {
        this.element = element;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public Object next() {
        if (done) {
            throw new NoSuchElementException();
        }
        done = true;
        return element;
    }
}
