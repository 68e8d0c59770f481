package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the elements whose type is exactly a type, cast to it; the others go through the fallback mapper, or are dropped without one.
 *
 * @param <T> type of the received elements
 * @param <A> type of the emitted elements
 */
public class FilterEqualsCastStream<T, A> extends FilterInstanceCastStream<T, A> {

    public FilterEqualsCastStream(final _IUp<T> up, final _L_ITypeConverter<A> castedType, final _IFunction<T, A> fallbackMapper) {
        super(up, castedType, fallbackMapper);
    }

    @Override
    public _IUp<A> trySplit() {
        return trySplit((_IUp<T> split) -> new FilterEqualsCastStream<>(split, castedType, fallbackMapper));
    }

    @Override
    protected boolean matches(final T element) {
        return castedType.isEquals(element);
    }
}
