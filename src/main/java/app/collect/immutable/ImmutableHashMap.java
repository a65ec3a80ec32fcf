/*
 * Looks up values in an immutable map whose keys and values sit interleaved in one array, each key
 * followed by its value, with an optional open-addressing table of indexes into that array. A
 * one-entry map is searched by direct comparison and needs no table. Larger maps probe the table,
 * whose element type sets both the index width and the empty-slot marker.
 */
package app.collect.immutable;

import java.util.Objects;

public final class ImmutableHashMap extends ImmutableMapBase {
    /**
     * The shared empty map has size 0 and no table, so get() on it always falls through to null.
     */
    public static final ImmutableHashMap EMPTY = new ImmutableHashMap(new Object[0], 0, null);
    public final transient Object hashTable;
    public final transient Object[] keysAndValues;
    public final transient int size;

    public ImmutableHashMap(Object[] keysAndValues, int size, Object hashTable) {
        this.hashTable = hashTable;
        this.keysAndValues = keysAndValues;
        this.size = size;
    }

    @Override
    public final Object get(Object key) {
        // A null key is never found: get() returns null without hashing it.
        if (key != null) {
            Object[] entries = this.keysAndValues;
            int count = this.size;
            if (count == 1) {
                Object firstKey = entries[0];
                // With one entry the key is at 0 and its value at 1; a null in either slot throws
                // NullPointerException.
                Objects.requireNonNull(firstKey);
                if (firstKey.equals(key)) {
                    Object value = entries[1];
                    Objects.requireNonNull(value);
                    return value;
                }
            } else {
                Object table = this.hashTable;
                if (table != null) {
                    // The table holds indexes into keysAndValues; its element width depends on the map size
                    if (table instanceof byte[]) {
                        byte[] byteTable = (byte[]) table;
                        // The mask acts as a modulo only when the table length is a power of two,
                        // e.g. length 8 gives mask 7.
                        int mask = byteTable.length - 1;
                        int spread = Hashing.smear(key.hashCode());
                        while (true) {
                            int slot = spread & mask;
                            // Masking with 255 reads the byte as unsigned, so indexes 0 to 254 fit
                            // and 255 marks an empty slot that ends the probe; the short table
                            // below works the same way with 65535.
                            int index = byteTable[slot] & 255;
                            if (index != 255) {
                                if (key.equals(entries[index])) {
                                    // The table stores the key's index, and flipping the low bit
                                    // gives the value beside it: a stored index of 4 returns
                                    // entries[5].
                                    return entries[index ^ 1];
                                }
                                // Linear probing: the next pass masks slot + 1, so probing past
                                // the last slot wraps to 0.
                                spread = slot + 1;
                            } else {
                                break;
                            }
                        }
                    } else if (table instanceof short[]) {
                        short[] shortTable = (short[]) table;
                        int mask = shortTable.length - 1;
                        int spread = Hashing.smear(key.hashCode());
                        while (true) {
                            int slot = spread & mask;
                            int index = shortTable[slot] & 65535;
                            if (index != 65535) {
                                if (key.equals(entries[index])) {
                                    return entries[index ^ 1];
                                }
                                spread = slot + 1;
                            } else {
                                break;
                            }
                        }
                    } else {
                        int[] intTable = (int[]) table;
                        int mask = intTable.length - 1;
                        int spread = Hashing.smear(key.hashCode());
                        while (true) {
                            int slot = spread & mask;
                            int index = intTable[slot];
                            // In the int table -1 marks an empty slot, since no array index is
                            // negative.
                            if (index == -1) {
                                break;
                            } else if (key.equals(entries[index])) {
                                return entries[index ^ 1];
                            } else {
                                spread = slot + 1;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
