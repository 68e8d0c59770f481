package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Folds the elements of a stream into a result on the fork-join pool, starting each part from the identity.
 *
 * @param <A> type of the result
 */
public class ReduceIdentityCombinerStreamTask<A> extends ProcessorStream.StreamTask<A> {

    private final _IBinaryOperator<A> combiner;

    public ReduceIdentityCombinerStreamTask(final _ITerminal<A> terminal, final long depth, final _IBinaryOperator<A> combiner) {
        super(terminal, depth);
        this.combiner = combiner;
    }

    @Override
    protected ProcessorStream.StreamTask<A> newTask(final _ITerminal<A> terminal, final long depth) {
        return new ReduceIdentityCombinerStreamTask<>(terminal, depth, combiner);
    }

    @Override
    protected A combine(final A first, final A rest) {
        return combiner.exec(first, rest);
    }
}
