/*
 * Read-only list view over an array of enum constants. contains and indexOf work in constant time:
 * they use the element's ordinal as an array index and then compare by identity. This only works
 * when constants[i] has ordinal i.
 */
package app.enums;

import app.collections.ListIndexChecks;
import app.collections.ReadOnlyList;

import java.io.Serializable;

public final class EnumList extends ReadOnlyList implements IndexedCollection, Serializable {
    /**
     * Expected in ordinal order, because lookups index this array by ordinal and do not search it.
     */
    public final Enum[] constants;

    public EnumList(Enum[] enumArr) {
        super(0);
        this.constants = enumArr;
    }

    @Override
    public final boolean contains(Object obj) {
        boolean z = false;
        if (obj instanceof Enum) {
            Enum element = (Enum) obj;
            int ordinal = element.ordinal();
            Enum constant = null;
            if (ordinal >= 0) {
                Enum[] enumArr = this.constants;
                if (ordinal < enumArr.length) {
                    constant = enumArr[ordinal];
                }
            }
            // The comparison is by identity. For example, an enum of another type with ordinal 2
            // finds constants[2], which is not the same object, so the result is false. Ordinals
            // past the array's end also give false.
            if (constant == element) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final Object get(int i) {
        ListIndexChecks companion = ReadOnlyList.Companion;
        Enum[] enumArr = this.constants;
        int length = enumArr.length;
        companion.getClass();
        // Rejects any index outside 0 to length minus 1 before the array is read.
        ListIndexChecks.checkElementIndex(i, length);
        return enumArr[i];
    }

    @Override
    public final int getSize() {
        return this.constants.length;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Enum) {
            Enum element = (Enum) obj;
            int ordinal = element.ordinal();
            Enum constant = null;
            if (ordinal >= 0) {
                Enum[] enumArr = this.constants;
                if (ordinal < enumArr.length) {
                    constant = enumArr[ordinal];
                }
            }
            if (constant == element) {
                return ordinal;
            }
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        // A constant can only match its own ordinal slot, so the last index always equals the
        // first.
        return indexOf((Enum) obj);
    }
}
