package app.compare;

/**
 * Orders two distances, nearest first.
 */
public final class ColumnIndex {
    private ColumnIndex() {
    }

    public static int compare(int first, int second) {
        return Integer.compare(first, second);
    }
}
