package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the elements that are instances of a type, cast to it; the others go through the fallback mapper, or are dropped without one.
 *
 * @param <T> type of the received elements
 * @param <A> type of the emitted elements
 */
public class FilterInstanceCastStream<T, A> extends ProcessorStream<A> {

    protected final _L_ITypeConverter<A> castedType;
    protected final _IFunction<T, A> fallbackMapper;

    public FilterInstanceCastStream(final _IUp<T> up, final _L_ITypeConverter<A> castedType, final _IFunction<T, A> fallbackMapper) {
        super(up);
        this.castedType = castedType;
        this.fallbackMapper = fallbackMapper;
    }

    @Override
    public _IUp<A> trySplit() {
        return trySplit((_IUp<T> split) -> new FilterInstanceCastStream<>(split, castedType, fallbackMapper));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            if (matches(element))
                downstream().perform(castedType.cast(element));
            else if (fallbackMapper != null)
                downstream().perform(fallbackMapper.exec(element));
        };
    }

    protected boolean matches(final T element) {
        return castedType.isInstance(element);
    }
}
