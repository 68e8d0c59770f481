/*
 * Narrows the three factory methods inherited from _L_IClazzFactory so that each returns this
 * package's Clazz, letting callers use it without a cast.
 */
package nut.java.portable.lib.common.reflect;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.lite.reflect._L_IClazzFactory;
import nut.java.portable.reflect.common.API;

@API
public interface _IClazzFactory extends _IFactory, _L_IClazzFactory {

    @Override
    <T> Clazz<T> of(Class<T> clazz);

    @Override
    <T> Clazz<T> of(T object);

    @Override
    <T> Clazz<T> ofGeneric(Class<?> clazz);
}
