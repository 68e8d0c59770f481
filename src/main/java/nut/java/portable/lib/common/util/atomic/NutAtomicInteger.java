/*
 * An int counter kept in an AtomicInteger. Each update is a single atomic step, so concurrent
 * increments are not lost. The no-argument constructor starts at 0.
 */
package nut.java.portable.lib.common.util.atomic;

import java.util.concurrent.atomic.AtomicInteger;

import nut.java.portable.lib.common.core._Object;

public class NutAtomicInteger extends _Object {

    private final AtomicInteger internalInteger;

    public NutAtomicInteger(int initialValue) {
        this.internalInteger = new AtomicInteger(initialValue);
    }

    public NutAtomicInteger() {
        this(0);
    }

    public int get() {
        return this.internalInteger.get();
    }

    public void set(int newValue) {
        this.internalInteger.set(newValue);
    }

    public int getAndSet(int newValue) {
        // Returns the value held just before newValue was stored, in the same atomic step.
        return this.internalInteger.getAndSet(newValue);
    }

    public int incrementAndGet() {
        // Overflow wraps as in AtomicInteger: at Integer.MAX_VALUE the next increment returns
        // Integer.MIN_VALUE.
        return this.internalInteger.incrementAndGet();
    }

    public int decrementAndGet() {
        return this.internalInteger.decrementAndGet();
    }

    public int addAndGet(int delta) {
        // A negative delta subtracts; the returned value already includes the change.
        return this.internalInteger.addAndGet(delta);
    }

    @Override
    public String toString() {
        return this.internalInteger.toString();
    }

}
