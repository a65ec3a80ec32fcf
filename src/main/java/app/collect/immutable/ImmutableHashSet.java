/*
 * Answers membership, size, hashing and copying for an immutable set that keeps its elements in an
 * array, read in index order, plus a second open-addressing table of elements probed with a stored
 * mask. Copying, the list view and iteration use the element array, while contains() uses only the
 * table.
 */
package app.collect.immutable;

import java.util.Iterator;

public final class ImmutableHashSet extends ImmutableSetBase {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * The empty set has a zero-length table, which contains() checks before hashing, so it reports
     * false for every element.
     */
    public static final ImmutableHashSet EMPTY = new ImmutableHashSet(EMPTY_ARRAY, EMPTY_ARRAY, 0, 0, 0);
    public final transient int count;
    public final transient Object[] elements;
    /**
     * Precomputed hash that hashCode() returns without walking the elements.
     */
    public final transient int hash;
    public final transient Object[] hashTable;
    public final transient int hashMask;

    public ImmutableHashSet(Object[] elements, Object[] hashTable, int hash, int hashMask, int count) {
        this.elements = elements;
        this.hash = hash;
        this.hashTable = hashTable;
        this.hashMask = hashMask;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(Object[] destination) {
        Object[] source = this.elements;
        int length = this.count;
        System.arraycopy(source, 0, destination, 0, length);
        return length;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final boolean contains(Object target) {
        if (target != null) {
            Object[] table = this.hashTable;
            if (table.length != 0) {
                int spread = Hashing.smear(target.hashCode());
                while (true) {
                    // Linear probing: slot + 1 is masked on the next pass, wrapping past the end,
                    // and a null slot ends the search with false.
                    int slot = spread & this.hashMask;
                    Object candidate = table[slot];
                    if (candidate != null) {
                        if (candidate.equals(target)) {
                            return true;
                        }
                        spread = slot + 1;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int elementCount() {
        return this.count;
    }

    @Override
    public final int offset() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final ImmutableListBase asList() {
        Object[] source = this.elements;
        // The list covers only the first count entries of the element array.
        return ImmutableListBase.fromArray(this.count, source);
    }

    @Override
    public final Iterator iterator() {
        return listView().listIterator(0);
    }

    @Override
    public final int size() {
        return this.count;
    }
}
