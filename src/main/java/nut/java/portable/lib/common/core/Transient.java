package nut.java.portable.lib.common.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Transient {

    /**
     * ALWAYS: never serialized; EMPTY: skipped when empty; NEVER: always serialized.
     */
    enum Value {
        ALWAYS,
        EMPTY,
        NEVER
    }

    Value value() default Value.ALWAYS;

}
