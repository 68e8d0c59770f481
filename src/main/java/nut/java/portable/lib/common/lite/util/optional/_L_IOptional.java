/*
 * Optional contract: a presence test, unwrapping to null, filtering by a predicate or through a
 * type converter, and mapping to another type.
 */
package nut.java.portable.lib.common.lite.util.optional;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;

public interface _L_IOptional<T> extends _L_I {

    boolean isPresent();

    T orElseNull();

    _L_IOptional<T> filter(_IPredicate<? super T> predicate);

    <A> _L_IOptional<A> filterEqualsCast(_L_ITypeConverter<A> typeConverter);

    <A> _L_IOptional<A> map(_IFunction<T, A> mapper);
}
