/*
 * Describes a Java class of type T through naming queries, array and instance creation, value
 * lookup by name or by arguments, and shared instances. It builds on type conversion for T and on
 * boxing of the Class<T> object.
 */
package nut.java.portable.lib.common.lite.reflect;

import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.util.stream._L_IStream;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;
import nut.java.portable.reflect.common.AccessPoint;

public interface _L_IClazz<T> extends _L_ITypeConverter <T>, _IBox<Class <T>> {

    @AccessPoint String libraryName();

    @AccessPoint String packageName();

    @AccessPoint String simpleName();

    @AccessPoint String canonicalName();

    @AccessPoint String canonicalName(int begin, int end);

    /**
     * Returns a T[] typed by the boxed class, which generic code cannot create itself because new
     * T[length] is not legal Java.
     */
    @AccessPoint T[] newArray(int length);

    @AccessPoint _L_IStream<T> values();

    @AccessPoint T valueFrom(String name);

    @AccessPoint T valueOf(Object... args);

    @AccessPoint T newInstance();

    @AccessPoint T defaultInstance();

    @AccessPoint T sharedInstance();

    @AccessPoint T sharedInstance(boolean isSafely);

    @AccessPoint T sharedInstance(String subName);

    @AccessPoint T sharedInstance(String subName, boolean isSafely);

}
