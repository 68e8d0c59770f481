/*
 * Folds the upstream elements in arrival order into result, beginning at the identity; evaluate
 * runs the whole upstream and returns the folded value, the identity itself when no element
 * arrives.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Folds the elements with an accumulator, starting from an identity.
 *
 * @param <T> type of the elements
 */
public class ReduceIdentityStream<T> extends ProcessorStream<T> implements _ITerminal<T> {

    private final T identity;
    private final _IBinaryOperator<T> accumulator;
    private T result;

    public ReduceIdentityStream(final _IUp<T> up, final T identity, final _IBinaryOperator<T> accumulator) {
        super(up);
        this.identity = identity;
        this.accumulator = accumulator;
        // With identity 0, a sum accumulator and elements 1, 2, 3, result goes 0, 1, 3, then 6.
        this.result = identity;
    }

    @Override
    public T evaluate() {
        run();
        return result;
    }

    @Override
    public ReduceIdentityStream<T> trySplit() {
        // Each split copy starts again from the identity rather than from this stage's current
        // result, so the identity is folded into every part.
        return trySplit((_IUp<T> split) -> new ReduceIdentityStream<>(split, identity, accumulator));
    }

    @Override
    protected _IDown<T> executor() {
        // The accumulator takes the running result first and the element second, and its return
        // value replaces result.
        return element -> result = accumulator.exec(result, element);
    }
}
