/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.state;

public final class EmptyState extends ViewSavedState {
}
