/*
 * Gives enum-like classes membership tests by identity and a string form produced by
 * Clazz.enumToString.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.reflect.Clazz;

public class _Enum extends _Object {

    protected _Enum() {
    }

    /**
     * @return whether this is one of the values.
     */
    public boolean in(_Enum... values) {
        // Compares by reference, so only the same instance counts; with no arguments in returns
        // false and notIn returns true.
        for (_Enum value : values) {
            if (this == value) {
                return true;
            }
        }
        return false;
    }

    public boolean notIn(_Enum... values) {
        return !this.in(values);
    }

    @Override
    public String toString() {
        return Clazz.enumToString(this);
    }

}
