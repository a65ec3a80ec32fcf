/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package w;

public class f_2 {
    public final float[] i = new float[9];
}
