/*
 * Merges the builders of two split parts of a max terminal by feeding both into a new builder that
 * uses the same strictly-greater predicate.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.util.stream.ReduceBuilder;
import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Finds the first of the greatest elements of a stream on the fork-join pool.
 *
 * @param <T> type of the elements
 */
public class MaxStreamTask<T> extends ProcessorStream.StreamTask<ReduceBuilder<T>> {

    private final _IComparator<T> comparator;

    public MaxStreamTask(final _ITerminal<ReduceBuilder<T>> terminal, final long depth, final _IComparator<T> comparator) {
        // A negative depth is replaced in the base constructor from the pool's parallelism; for
        // parallelism 8 that is 2 + 64 - 60, a depth of 6.
        super(terminal, depth);
        this.comparator = comparator;
    }

    @Override
    protected ProcessorStream.StreamTask<ReduceBuilder<T>> newTask(final _ITerminal<ReduceBuilder<T>> terminal, final long depth) {
        return new MaxStreamTask<>(terminal, depth, comparator);
    }

    @Override
    protected ReduceBuilder<T> combine(final ReduceBuilder<T> first, final ReduceBuilder<T> rest) {
        // The first part is applied before the rest, so when the two parts tie the predicate sees
        // the first part's element as kept and gives false.
        return ReduceBuilder.<T>ofPredicate((kept, next) -> comparator.compare(next, kept) > 0).apply(first).apply(rest);
    }
}
