package nut.java.portable.lib.common.outer.util.stream;

import java.util.Spliterator;

import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the elements of the upstream without the promise of their order.
 *
 * @param <T> type of the elements
 */
public class UnorderedStream<T> extends ProcessorStream<T> {

    public UnorderedStream(final _IUp<T> up) {
        super(up);
    }

    @Override
    public _IUp<T> trySplit() {
        return trySplit((_IUp<T> split) -> new UnorderedStream<>(split));
    }

    @Override
    public boolean isOrdered() {
        return false;
    }

    @Override
    public int characteristics() {
        return super.characteristics() & ~Spliterator.ORDERED;
    }
}
