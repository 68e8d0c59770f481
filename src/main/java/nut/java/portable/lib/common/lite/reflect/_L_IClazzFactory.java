/*
 * Contract for making class wrappers and typed array makers: a wrapper can come from a Class, from
 * an object or with a caller-chosen generic type, and an int function that builds arrays can come
 * from a class or an existing array.
 */
package nut.java.portable.lib.common.lite.reflect;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.core._L_L_IInstanceFactory;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;

public interface _L_IClazzFactory extends _L_L_IInstanceFactory, _L_I {

    <T> _L_IClazz<T> of(Class<T> clazz);

    <T> _L_IClazz<T> of(T object);

    <T> _L_IClazz<T> ofGeneric(Class<?> clazz);

    <T> _IIntFunction<T[]> newArrayIntFunction(Class<?> clazz);

    <T> _IIntFunction<T[]> newArrayIntFunction(T[] array);
}
