/*
 * Implements the Transient annotation as a plain object holding one Value, so it can be compared
 * with annotations read from fields.
 */
package nut.java.portable.lib.common.core;

import java.lang.annotation.Annotation;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.core._Odd;

/**
 * A {@link Transient} instance, to compare with the annotations that a field carries.
 */
public class TransientLiteral extends _Odd implements Transient {

    private final Value value;

    public TransientLiteral(Value value) {
        this.value = value;
    }

    @Override
    public Value value() {
        return this.value;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Transient.class;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any Transient, including one read by reflection, when value() returns the same
        // constant.
        return (o instanceof Transient other) && (this.value == other.value());
    }

    // as specified by Annotation#hashCode: (127 * "value".hashCode()) ^ value.hashCode()
    @Override
    public int hashCode() {
        return (127 * "value".hashCode()) ^ _HandlerObject.hashCode(this.value);
    }

    @Override
    public String toString() {
        // Example: new TransientLiteral(EMPTY) prints as
        // @nut.java.portable.lib.common.core.Transient(EMPTY).
        return "@" + Transient.class.getCanonicalName() + "(" + this.value + ")";
    }

}
