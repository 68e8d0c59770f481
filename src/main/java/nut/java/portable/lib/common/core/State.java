/*
 * A State is a set of bit flags, one bit each for mutable, tolerant and immutable. of() combines
 * flags with bitwise OR; for example, of(MUTABLE, TOLERANT) gives 0b011, for which isSafe and
 * isUnmodifiable both hold. of() with no arguments gives 0, for which every query is false.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerException;

public class State extends _Object {

    public static final State MUTABLE = new State(0b001);
    public static final State TOLERANT = new State(0b010);
    public static final State IMMUTABLE = new State(0b100);

    private final int value;

    protected State(int value) {
        this.value = value;
    }

    public static State of(State... states) {
        int value = 0;
        for (State state : states) {
            value |= state.value;
        }
        return new State(value);
    }

    /**
     * Returns this when the immutable bit is clear, so the call can be chained before a change.
     */
    public State throwIfImmutable() {
        if (this.isImmutable()) {
            throw _L_HandlerException.newInstance(NutUnsupportedOperationException::new);
        }
        return this;
    }

    public boolean isMutable() {
        return (this.value & MUTABLE.value) != 0;
    }

    public boolean isImmutable() {
        return (this.value & IMMUTABLE.value) != 0;
    }

    public boolean isTolerant() {
        return (this.value & TOLERANT.value) != 0;
    }

    /**
     * True if either the mutable or the tolerant bit is set.
     */
    public boolean isSafe() {
        return this.isMutable() || this.isTolerant();
    }

    /**
     * The tolerant bit counts as unmodifiable here as well as safe, so a tolerant state passes
     * both checks.
     */
    public boolean isUnmodifiable() {
        return this.isImmutable() || this.isTolerant();
    }

}
