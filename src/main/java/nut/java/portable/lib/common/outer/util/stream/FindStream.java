/*
 * Keeps the first element it receives in a builder and then raises the upstream's cancel flag, so
 * evaluate runs the upstream and returns that builder.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.stream.ReduceBuilder;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Keeps the first element and cancels the upstream.
 *
 * @param <T> type of the elements
 */
public class FindStream<T> extends ProcessorStream<T> implements _ITerminal<ReduceBuilder<T>> {

    /**
     * Its predicate returns false for every pair, whatever the kept and next elements are.
     */
    private final ReduceBuilder<T> first = ReduceBuilder.ofPredicate((kept, next) -> false);

    public FindStream(final _IUp<T> up) {
        super(up);
    }

    @Override
    public ReduceBuilder<T> evaluate() {
        run();
        return first;
    }

    @Override
    public FindStream<T> trySplit() {
        return trySplit((_IUp<T> split) -> new FindStream<>(split));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            first.apply(element);
            // cancel() reads the upstream's own flag, so this sets the flag the source shares; the
            // element was applied to the builder before that.
            cancel().setTrue();
        };
    }
}
