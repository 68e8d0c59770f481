package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Folds the elements into a result of another type with an accumulator, starting from an identity.
 *
 * @param <T> type of the elements
 * @param <A> type of the result
 */
public class ReduceIdentityCombinerStream<T, A> extends ProcessorStream<T> implements _ITerminal<A> {

    private final A identity;
    private final _IBiFunction<A, T, A> accumulator;
    private A result;

    public ReduceIdentityCombinerStream(final _IUp<T> up, final A identity, final _IBiFunction<A, T, A> accumulator) {
        super(up);
        this.identity = identity;
        this.accumulator = accumulator;
        this.result = identity;
    }

    @Override
    public A evaluate() {
        run();
        return result;
    }

    @Override
    public ReduceIdentityCombinerStream<T, A> trySplit() {
        return trySplit((_IUp<T> split) -> new ReduceIdentityCombinerStream<>(split, identity, accumulator));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> result = accumulator.exec(result, element);
    }
}
