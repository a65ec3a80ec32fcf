/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package Z;

public class y_2 {
    public int c;
}
