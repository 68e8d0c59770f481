/*
 * Feeds every upstream element into a builder whose predicate compares the next element with the
 * kept one, and evaluate runs the whole upstream before returning that builder; nothing in this
 * stage raises the cancel flag.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.util.stream.ReduceBuilder;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Keeps the first of the least elements by a comparator.
 *
 * @param <T> type of the elements
 */
public class MinStream<T> extends ProcessorStream<T> implements _ITerminal<ReduceBuilder<T>> {

    private final _IComparator<T> comparator;
    private final ReduceBuilder<T> min;

    public MinStream(final _IUp<T> up, final _IComparator<T> comparator) {
        super(up);
        this.comparator = comparator;
        // The predicate is true only when next compares strictly less than kept, so kept 3 with
        // next 1 gives true while kept 3 with next 3 gives false.
        this.min = ReduceBuilder.ofPredicate((kept, next) -> comparator.compare(next, kept) < 0);
    }

    @Override
    public ReduceBuilder<T> evaluate() {
        run();
        return min;
    }

    @Override
    public MinStream<T> trySplit() {
        // A split copy gets the same comparator but builds its own builder in its constructor, so
        // each part keeps a separate result.
        return trySplit((_IUp<T> split) -> new MinStream<>(split, comparator));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> min.apply(element);
    }
}
