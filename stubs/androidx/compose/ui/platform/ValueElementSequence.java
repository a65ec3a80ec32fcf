/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.ui.platform;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ValueElementSequence {
    public final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * A repeated name overwrites here; Compose appends every entry.
     */
    public void set(String name, Object value) {
        values.put(name, value);
    }
}
