package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Folds the elements of a stream on the fork-join pool, starting each part from the identity.
 *
 * @param <T> type of the elements
 */
public class ReduceIdentityStreamTask<T> extends ProcessorStream.StreamTask<T> {

    private final _IBinaryOperator<T> operator;

    public ReduceIdentityStreamTask(final _ITerminal<T> terminal, final long depth, final _IBinaryOperator<T> operator) {
        super(terminal, depth);
        this.operator = operator;
    }

    @Override
    protected ProcessorStream.StreamTask<T> newTask(final _ITerminal<T> terminal, final long depth) {
        return new ReduceIdentityStreamTask<>(terminal, depth, operator);
    }

    @Override
    protected T combine(final T first, final T rest) {
        return operator.exec(first, rest);
    }
}
