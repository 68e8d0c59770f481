package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on every element that a mapper gives for each received element.
 *
 * @param <T> type of the received elements
 * @param <A> type of the emitted elements
 */
public class MapMultiStream<T, A> extends ProcessorStream<A> {

    private final _IBiConsumer<T, _IConsumer<A>> mapper;

    public MapMultiStream(final _IUp<T> up, final _IBiConsumer<T, _IConsumer<A>> mapper) {
        super(up);
        this.mapper = mapper;
    }

    @Override
    public _IUp<A> trySplit() {
        return trySplit((_IUp<T> split) -> new MapMultiStream<>(split, mapper));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> mapper.perform(element, downstream()::perform);
    }
}
