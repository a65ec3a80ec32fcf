/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.util;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
