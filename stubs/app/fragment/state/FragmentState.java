/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.fragment.state;

import androidx.fragment.app.D_2;

public abstract class FragmentState extends RuntimeException {
    public final D_2 fragment;

    public FragmentState(D_2 fragment, String tag) {
        super(tag);
        this.fragment = fragment;
    }
}
