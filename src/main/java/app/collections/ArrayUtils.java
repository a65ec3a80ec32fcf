/*
 * Wraps an array as a fixed-size, read-only list; later writes to the array still show through it.
 */
package app.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fixed lists from arrays.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> List<T> listOf(T[] items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }
}
