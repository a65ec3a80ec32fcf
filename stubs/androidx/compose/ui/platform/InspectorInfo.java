/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.ui.platform;

public final class InspectorInfo {
    private final ValueElementSequence properties = new ValueElementSequence();

    public ValueElementSequence getProperties() {
        return properties;
    }
}
