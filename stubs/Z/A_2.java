/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package Z;

import android.text.Spannable;

public class A_2 {
    public final Spannable spannable;

    public A_2(Spannable spannable) {
        this.spannable = spannable;
    }

    public void setSpan(Object what, int start, int end, int flags) {
        spannable.setSpan(what, start, end, flags);
    }
}
