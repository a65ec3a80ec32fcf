/*
 * Reads a whole InputStream into one byte array: readStream fills a queue of chunks that grow in
 * size, then concatBuffers joins the filled part of them into the result.
 */
package app.io.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteStreams {
    static {
        new NullStream();
    }

    public static byte[] concatBuffers(ArrayDeque buffers, int totalLength) {
        int copied;
        if (buffers.isEmpty()) {
            return new byte[0];
        }
        byte[] first = ((ArrayDeque<byte[]>) buffers).removeFirst();
        // When one buffer holds exactly the data, it is returned without copying.
        if (first.length == totalLength) {
            return first;
        }
        int remaining = totalLength - first.length;
        // copyOf keeps the first buffer's bytes and pads or truncates to totalLength; e.g. buffers
        // of 128 and 512 with total 300 take 128 bytes here, then 172 from the second.
        byte[] result = Arrays.copyOf(first, totalLength);
        while (remaining > 0) {
            byte[] next = (byte[]) buffers.remove();
            copied = Math.min(remaining, next.length);
            System.arraycopy(next, 0, result, (totalLength - remaining) + 0, copied);
            remaining -= copied;
        }
        return result;
    }

    public static byte[] readStream(InputStream inputStream) throws IOException {
        // Throws NullPointerException at once on a null stream.
        inputStream.getClass();
        ArrayDeque<byte[]> buffers = new ArrayDeque<>(20);
        // highestOneBit(0) is 0, so the first chunk is 128 bytes.
        int bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int totalRead = 0;
        // 2147483639 is the largest array size that can be allocated safely
        while (totalRead < 2147483639) {
            int chunkSize = Math.min(bufferSize, 2147483639 - totalRead);
            byte[] buffer = new byte[chunkSize];
            buffers.add(buffer);
            int offset = 0;
            while (offset < chunkSize) {
                int read = inputStream.read(buffer, offset, chunkSize - offset);
                if (read == -1) {
                    return concatBuffers(buffers, totalRead);
                }
                offset += read;
                totalRead += read;
            }
            // Grow the next buffer, saturating at the int range
            long nextSize = (long) bufferSize * (bufferSize < 4096 ? 4 : 2);
            if (nextSize > 2147483647L) {
                bufferSize = Integer.MAX_VALUE;
            } else if (nextSize < -2147483648L) {
                bufferSize = Integer.MIN_VALUE;
            } else {
                bufferSize = (int) nextSize;
            }
        }
        // At the cap, one more byte is read to tell an exact fit from overflow.
        if (inputStream.read() == -1) {
            return concatBuffers(buffers, 2147483639);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }
}
