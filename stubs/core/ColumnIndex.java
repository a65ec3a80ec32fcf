/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package core;

import android.os.Trace;

public final class ColumnIndex {
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }
}
