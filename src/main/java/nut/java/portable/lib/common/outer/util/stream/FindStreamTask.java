package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.stream.ReduceBuilder;
import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Finds the first element of a stream on the fork-join pool.
 *
 * @param <T> type of the elements
 */
public class FindStreamTask<T> extends ProcessorStream.StreamTask<ReduceBuilder<T>> {

    public FindStreamTask(final _ITerminal<ReduceBuilder<T>> terminal, final long depth) {
        super(terminal, depth);
    }

    @Override
    protected ProcessorStream.StreamTask<ReduceBuilder<T>> newTask(final _ITerminal<ReduceBuilder<T>> terminal, final long depth) {
        return new FindStreamTask<>(terminal, depth);
    }

    @Override
    protected ReduceBuilder<T> combine(final ReduceBuilder<T> first, final ReduceBuilder<T> rest) {
        return first.apply(rest);
    }
}
