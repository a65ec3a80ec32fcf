/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.util;

import android.os.Bundle;

public final class RowHelper {
    private RowHelper() {
    }

    public static Object getParcelable(String key, Bundle bundle) {
        return bundle.getParcelable(key);
    }
}
