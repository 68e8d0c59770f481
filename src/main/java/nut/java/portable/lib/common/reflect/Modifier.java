/*
 * Answers questions about an int of modifier bits by passing it to the matching test of
 * java.lang.reflect.Modifier. Each test reads one bit, so several can be true at once.
 */
package nut.java.portable.lib.common.reflect;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.API;

/**
 * Wraps the modifier bits of a class, a member or a parameter, as {@link java.lang.reflect.Modifier} reads them.
 */
@API
public class Modifier extends _Object {

    private final int internalModifiers;

    /**
     * Any int is accepted without a check. Bits that no method here reads are kept and ignored,
     * and a value of 0 makes every test false.
     */
    public Modifier(final int internalModifiers) {
        this.internalModifiers = internalModifiers;
    }

    public boolean isAbstract() {
        return java.lang.reflect.Modifier.isAbstract(internalModifiers);
    }

    public boolean isFinal() {
        return java.lang.reflect.Modifier.isFinal(internalModifiers);
    }

    public boolean isPublic() {
        return java.lang.reflect.Modifier.isPublic(internalModifiers);
    }

    public boolean isStatic() {
        return java.lang.reflect.Modifier.isStatic(internalModifiers);
    }

    public boolean isTransient() {
        return java.lang.reflect.Modifier.isTransient(internalModifiers);
    }
}
