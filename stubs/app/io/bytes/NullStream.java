/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.io.bytes;

import java.io.OutputStream;

public final class NullStream extends OutputStream {
    @Override
    public void write(int b) {
    }
}
