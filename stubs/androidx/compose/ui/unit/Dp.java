/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.ui.unit;

public final class Dp {
    public final float value;

    private Dp(float value) {
        this.value = value;
    }

    public static int hashCode_impl(float value) {
        return Float.hashCode(value);
    }

    public static Dp box_impl(float value) {
        return new Dp(value);
    }

    /**
     * NaN gives NaN.dp here; Compose prints Dp.Unspecified.
     */
    public static String toString_impl(float value) {
        return value + ".dp";
    }
}
