/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package H1;

public class e_2 {
}
