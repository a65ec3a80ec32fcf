/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.fragment.app;

public abstract class D_2 extends Fragment {
}
