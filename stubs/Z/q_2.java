/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package Z;

public interface q_2 {
    boolean a(CharSequence text, int start, int end, y_2 info);

    Object b();
}
