/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package B;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

public class n_2 {
    public final HashMap<Integer, i> c = new HashMap<>();

    public static i d(Context context, AttributeSet attrs, boolean override) {
        return new i();
    }
}
