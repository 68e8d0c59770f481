/*
 * Reduces the upstream's elements into a ReduceBuilder made from the accumulator. The executor
 * feeds each arriving element to that builder, and evaluate runs the pipeline before returning the
 * builder.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.util.stream.ReduceBuilder;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Folds the elements with an accumulator, starting from the first element.
 *
 * @param <T> type of the elements
 */
public class ReduceStream<T> extends ProcessorStream<T> implements _ITerminal<ReduceBuilder<T>> {

    private final _IBinaryOperator<T> accumulator;
    private final ReduceBuilder<T> result;

    public ReduceStream(final _IUp<T> up, final _IBinaryOperator<T> accumulator) {
        super(up);
        this.accumulator = accumulator;
        this.result = ReduceBuilder.ofBinaryOperator(accumulator);
    }

    @Override
    public ReduceBuilder<T> evaluate() {
        run();
        return result;
    }

    @Override
    public ReduceStream<T> trySplit() {
        // Each split part gets a new builder from the constructor, so the parts fold independently
        // of each other; ReduceStreamTask.combine can then join two such builders.
        return trySplit((_IUp<T> split) -> new ReduceStream<>(split, accumulator));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> result.apply(element);
    }
}
