/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.util;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
