/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.collect.immutable;

public abstract class ImmutableMapBase {
    public abstract Object get(Object key);

    public abstract int size();
}
