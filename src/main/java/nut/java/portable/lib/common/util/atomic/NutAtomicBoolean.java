/*
 * A boolean flag kept in an AtomicBoolean, so a value set by one thread is seen by reads in
 * others. The no-argument constructor starts at false. isTrue, isFalse and setTrue are shorthand
 * over get and set.
 */
package nut.java.portable.lib.common.util.atomic;

import java.util.concurrent.atomic.AtomicBoolean;

import nut.java.portable.lib.common.core._Object;

public class NutAtomicBoolean extends _Object {

    private final AtomicBoolean internalBoolean;

    public NutAtomicBoolean(boolean initialValue) {
        this.internalBoolean = new AtomicBoolean(initialValue);
    }

    public NutAtomicBoolean() {
        this(false);
    }

    public boolean get() {
        return this.internalBoolean.get();
    }

    public void set(boolean newValue) {
        this.internalBoolean.set(newValue);
    }

    public boolean isTrue() {
        return this.get();
    }

    public boolean isFalse() {
        return !this.get();
    }

    public void setTrue() {
        // This is a plain set, not compare-and-set: two threads calling it both succeed, and
        // neither learns which came first.
        this.set(true);
    }

    @Override
    public String toString() {
        return this.internalBoolean.toString();
    }

}
