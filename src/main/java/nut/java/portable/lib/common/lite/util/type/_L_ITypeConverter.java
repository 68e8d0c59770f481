/*
 * Type converter contract: two membership tests on any object and a cast to T.
 */
package nut.java.portable.lib.common.lite.util.type;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_ITypeConverter<T> extends _L_I {

    boolean isInstance(Object o);

    boolean isEquals(Object o);

    T cast(Object value);
}
