/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package Z;

public class z_2 {
    public final y_2 info;

    public z_2(y_2 info) {
        this.info = info;
    }
}
