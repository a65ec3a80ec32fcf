/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package s0;

public class b0_2 {
}
