package nut.java.portable.lib.common.reflect;

import java.lang.reflect.Type;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.reflect.common.API;

/**
 * A type of the Java language: a class, a parameterized type, a type variable or another {@link Type}.
 * It declares its own {@link #unbox()} because {@link Clazz} also boxes its {@link Class}.
 */
@API
public interface _IType extends _I {

    Type unbox();

    default String typeName() {
        return unbox().getTypeName();
    }
}
