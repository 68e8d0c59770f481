package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on each element mapped by a function.
 *
 * @param <T> type of the received elements
 * @param <A> type of the emitted elements
 */
public class MapStream<T, A> extends ProcessorStream<A> {

    private final _IFunction<T, A> mapper;

    public MapStream(final _IUp<T> up, final _IFunction<T, A> mapper) {
        super(up);
        this.mapper = mapper;
    }

    @Override
    public _IUp<A> trySplit() {
        return trySplit((_IUp<T> split) -> new MapStream<>(split, mapper));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> downstream().perform(mapper.exec(element));
    }
}
