/*
 * Lazy value holder published through an atomic compare-and-set on field c instead of a lock.
 * getValue treats UninitializedValue.INSTANCE in c as not yet computed: it runs initializer, tries
 * to swap the result in, and returns whatever c holds once another thread has won. toString reads
 * c without forcing the value.
 */
package app.util;

import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy implements Lazy, Serializable {
    public volatile Function0 initializer;
    // Named "c" because valueUpdater looks the field up by that name.
    public volatile Object c;

    public static final AtomicReferenceFieldUpdater<SynchronizedLazy, Object> valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
        SynchronizedLazy.class,
        Object.class,
        "c"
    );

    @Override
    public final Object getValue() {
        Object value = this.c;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        // Fast path: any stored value other than the marker is returned directly, with no atomic
        // operation.
        if (value != uninitialized) {
            return value;
        }
        Function0 initializerValue = initializer;
        if (initializerValue != null) {
            // More than one thread can reach this point and run the initializer; only the thread
            // whose compareAndSet succeeds keeps its result.
            Object newValue = initializerValue.invoke();
            AtomicReferenceFieldUpdater<SynchronizedLazy, Object> updater = valueUpdater;
            do {
                if (updater.compareAndSet(this, uninitialized, newValue)) {
                    // Dropping the initializer after success lets it be collected and sends later
                    // callers that find it null straight to reading c.
                    initializer = null;
                    return newValue;
                }
            } while (updater.get(this) == uninitialized);
        }
        // Reached when another thread stored the value first, or when initializer was already
        // null.
        return this.c;
    }

    @Override
    public final String toString() {
        return this.c != UninitializedValue.INSTANCE
            ? String.valueOf(getValue())
            : "Lazy value not initialized yet.";
    }

}
