/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package B;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

public class i {
    public int a;
    public final Part b = new Part();
    public final Part c = new Part();
    public final Part d = new Part();
    public final Part e = new Part();
    public final HashMap<String, Object> f = new HashMap<>();

    public static class Part {
        public boolean a;
        public int h0;

        public void a(Context context, AttributeSet attrs) {
        }
    }
}
