/*
 * Mixes bits with two multiplications around a 15-bit left rotation; int overflow wraps.
 */
package app.collect.immutable;

final class Hashing {
    private Hashing() {
    }

    /**
     * Mixes a hash code's bits so that open-addressed hash tables spread their entries.
     */
    static int smear(int hashCode) {
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
