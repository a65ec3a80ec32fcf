/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.collections;

public final class ListIndexChecks {
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }
}
