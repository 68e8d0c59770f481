/*
 * Runs a reduction as a fork-join task whose partial results are ReduceBuilders; newTask passes
 * the same accumulator on to each subtask.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.util.stream.ReduceBuilder;
import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Folds the elements of a stream on the fork-join pool, starting from the first element.
 *
 * @param <T> type of the elements
 */
public class ReduceStreamTask<T> extends ProcessorStream.StreamTask<ReduceBuilder<T>> {

    private final _IBinaryOperator<T> accumulator;

    public ReduceStreamTask(final _ITerminal<ReduceBuilder<T>> terminal, final long depth, final _IBinaryOperator<T> accumulator) {
        super(terminal, depth);
        this.accumulator = accumulator;
    }

    @Override
    protected ProcessorStream.StreamTask<ReduceBuilder<T>> newTask(final _ITerminal<ReduceBuilder<T>> terminal, final long depth) {
        return new ReduceStreamTask<>(terminal, depth, accumulator);
    }

    @Override
    protected ReduceBuilder<T> combine(final ReduceBuilder<T> first, final ReduceBuilder<T> rest) {
        // A fresh builder takes the left part before the right one, so the left elements stay
        // ahead. This matters when the accumulator is not commutative, such as string
        // concatenation.
        return ReduceBuilder.ofBinaryOperator(accumulator).apply(first).apply(rest);
    }
}
