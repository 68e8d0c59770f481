/*
 * Holds one reference in an AtomicReference so threads can swap or update it atomically. The
 * no-argument constructor starts at null.
 */
package nut.java.portable.lib.common.util.atomic;

import java.util.concurrent.atomic.AtomicReference;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IUnaryOperator;

public class NutAtomicReference<T> extends _Object {

    private final AtomicReference<T> internalReference;

    public NutAtomicReference(T initialValue) {
        this.internalReference = new AtomicReference<>(initialValue);
    }

    public NutAtomicReference() {
        this(null);
    }

    public T get() {
        return this.internalReference.get();
    }

    public void set(T newValue) {
        this.internalReference.set(newValue);
    }

    public T getAndSet(T newValue) {
        return this.internalReference.getAndSet(newValue);
    }

    public T updateAndGet(_IUnaryOperator<T> updateFunction) {
        // updateFunction::exec adapts the library operator to Java's UnaryOperator.
        // AtomicReference may run it several times under contention, so it should not have side
        // effects.
        return this.internalReference.updateAndGet(updateFunction::exec);
    }

    @Override
    public String toString() {
        // String.valueOf prints "null" when no value is held, where a direct toString call would
        // throw.
        return String.valueOf(this.internalReference.get());
    }

}
