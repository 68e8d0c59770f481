package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the elements of the stream that a mapper gives for each received element, then closes that stream.
 *
 * @param <T> type of the received elements
 * @param <A> type of the emitted elements
 * @param <B> type of the mapped streams
 */
public class FlatMapStream<T, A, B extends Stream<A>> extends ProcessorStream<A> {

    private final _IFunction<T, B> mapper;

    public FlatMapStream(final _IUp<T> up, final _IFunction<T, B> mapper) {
        super(up);
        this.mapper = mapper;
    }

    @Override
    public _IUp<A> trySplit() {
        return trySplit((_IUp<T> split) -> new FlatMapStream<>(split, mapper));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            final B inner = mapper.exec(element);
            if (inner == null)
                return;
            // a cancel of this stream also stops the inner one
            inner.setDown(innerElement -> {
                if (cancel().isTrue())
                    inner.cancel().setTrue();
                else
                    downstream().perform(innerElement);
            });
            try {
                inner.run();
            } finally {
                inner.close();
            }
        };
    }
}
