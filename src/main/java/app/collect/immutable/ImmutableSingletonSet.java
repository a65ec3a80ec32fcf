/*
 * Represents a set holding exactly one element, answering every query straight from that element
 * without any array or table.
 */
package app.collect.immutable;

import java.util.Iterator;

public final class ImmutableSingletonSet extends ImmutableSetBase {
    public final transient Object element;

    public ImmutableSingletonSet(Object element) {
        this.element = element;
    }

    @Override
    public final ImmutableListBase listView() {
        return ImmutableListBase.singleton(this.element);
    }

    @Override
    public final int copyIntoArray(Object[] destination) {
        // Writes the element at index 0 and returns 1, the number of slots used.
        destination[0] = this.element;
        return 1;
    }

    @Override
    public final boolean contains(Object target) {
        // A null target yields false, by the equals contract.
        return this.element.equals(target);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int hashCode() {
        // A one-element set's hash is that element's hash.
        return this.element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.element.toString() + "]";
    }
}
