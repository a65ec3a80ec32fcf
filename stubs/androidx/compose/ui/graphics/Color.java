/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.ui.graphics;

public final class Color {
    public static int hashCode_impl(long value) {
        return Long.hashCode(value);
    }

    /**
     * Prints the packed value in hex; Compose lists the channels and colour space.
     */
    public static String toString_impl(long value) {
        return "Color(" + Long.toHexString(value) + ")";
    }
}
