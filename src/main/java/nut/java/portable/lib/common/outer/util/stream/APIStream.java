package nut.java.portable.lib.common.outer.util.stream;

import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.StreamSupport;

import lombok.experimental.Delegate;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.util.iterator.APIIterator;
import nut.java.portable.lib.common.util.stream.Stream;

/**
 * A Java API view of a {@link Stream}: its elements are pulled once a terminal operation runs, and closing it closes the stream.
 *
 * @param <T> type of the elements
 */
public class APIStream<T> extends _Object implements java.util.stream.Stream<T> {

    @Delegate
    private final java.util.stream.Stream<T> internalStream;

    public APIStream(final Stream<T> upstream) {
        final int characteristics = upstream.characteristics() & ~(Spliterator.SIZED | Spliterator.SUBSIZED);
        this.internalStream = StreamSupport.stream(
                () -> Spliterators.spliteratorUnknownSize(APIIterator.of(upstream.iterator()), characteristics),
                characteristics,
                upstream.isParallel()
        ).onClose(upstream::close);
    }
}
