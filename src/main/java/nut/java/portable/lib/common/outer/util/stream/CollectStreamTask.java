package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Accumulates the elements of a stream on the fork-join pool, one container a part, merged by the collector's combiner.
 *
 * @param <T> type of the elements
 * @param <A> type of the container
 * @param <B> type of the collector's finished result
 */
public class CollectStreamTask<T, A, B> extends ProcessorStream.StreamTask<A> {

    private final _ICollector<T, A, B> collector;

    public CollectStreamTask(final _ITerminal<A> terminal, final long depth, final _ICollector<T, A, B> collector) {
        super(terminal, depth);
        this.collector = collector;
    }

    @Override
    protected ProcessorStream.StreamTask<A> newTask(final _ITerminal<A> terminal, final long depth) {
        return new CollectStreamTask<>(terminal, depth, collector);
    }

    @Override
    protected A combine(final A first, final A rest) {
        return collector.combiner().exec(first, rest);
    }
}
