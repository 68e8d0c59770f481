package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Accumulates the elements into a new container of a collector; the collector's finisher is left to the caller.
 *
 * @param <T> type of the elements
 * @param <A> type of the container
 * @param <B> type of the collector's finished result
 */
public class CollectStream<T, A, B> extends ProcessorStream<T> implements _ITerminal<A> {

    private final _ICollector<T, A, B> collector;
    private final A container;

    public CollectStream(final _IUp<T> up, final _ICollector<T, A, B> collector) {
        super(up);
        this.collector = collector;
        this.container = collector.supplier().doProcess();
    }

    @Override
    public A evaluate() {
        run();
        return container;
    }

    @Override
    public CollectStream<T, A, B> trySplit() {
        return trySplit((_IUp<T> split) -> new CollectStream<>(split, collector));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> collector.accumulator().perform(container, element);
    }
}
