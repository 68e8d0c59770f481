/*
 * A long counter kept in an AtomicLong whose decrementAndGet does not go below a floor.
 * incrementAndGet, addAndGet and set ignore the floor, so a negative delta or set can still push
 * the value below it.
 */
package nut.java.portable.lib.common.util.atomic;

import java.util.concurrent.atomic.AtomicLong;

import nut.java.portable.lib.common.core._Object;

/**
 * An atomic long; with a {@link Limit}, counting down stops at the limit.
 */
public class NutAtomicLong extends _Object {

    private final AtomicLong internalLong;
    private final long limit;

    public NutAtomicLong(long initialValue, Limit limit) {
        this.internalLong = new AtomicLong(initialValue);
        // Without a Limit the floor is Long.MIN_VALUE, so decrementing stops there instead of
        // wrapping to Long.MAX_VALUE.
        this.limit = (limit == null) ? Long.MIN_VALUE : limit.value();
    }

    public NutAtomicLong(long initialValue) {
        this(initialValue, null);
    }

    public NutAtomicLong() {
        this(0L);
    }

    public long get() {
        return this.internalLong.get();
    }

    public void set(long newValue) {
        this.internalLong.set(newValue);
    }

    public long incrementAndGet() {
        return this.internalLong.incrementAndGet();
    }

    public long decrementAndGet() {
        // updateAndGet may call decrement more than once when threads contend; decrement only
        // reads the value and the final limit, so a retry is harmless.
        return this.internalLong.updateAndGet(this::decrement);
    }

    public long addAndGet(long delta) {
        return this.internalLong.addAndGet(delta);
    }

    @Override
    public String toString() {
        return this.internalLong.toString();
    }

    protected long decrement(long value) {
        // With Limit.MINUS_ONE the floor is -1: 0 becomes -1, and -1 stays -1 on every later call.
        return (value > this.limit) ? (value - 1L) : value;
    }

}
