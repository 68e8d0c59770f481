package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.StreamMatch;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Runs the terminal operations of a sequential stream in the calling thread.
 *
 * @param <T> type of the elements
 */
public class SequentialProcessorStream<T> extends ProcessorStream<T> {

    public SequentialProcessorStream(final _IUp<T> that) {
        super(that);
    }

    @Override
    public long count() {
        return streamFactory().newCountStream(upstream()).evaluate();
    }

    @Override
    public boolean allMatch(final _IPredicate<T> that) {
        return streamFactory().newAllMatchStream(upstream(), that).evaluate();
    }

    @Override
    public boolean allMatchNonEmpty(final _IPredicate<T> that) {
        return streamFactory().newAllMatchNonEmptyStream(upstream(), that).evaluate() == StreamMatch.ALL;
    }

    @Override
    public boolean anyMatch(final _IPredicate<T> that) {
        return streamFactory().newAnyMatchStream(upstream(), that).evaluate();
    }

    @Override
    public boolean noneMatch(final _IPredicate<T> that) {
        return streamFactory().newNoneMatchStream(upstream(), that).evaluate();
    }

    @Override
    public boolean noneMatchNonEmpty(final _IPredicate<T> that) {
        return streamFactory().newNoneMatchNonEmptyStream(upstream(), that).evaluate() == StreamMatch.NONE;
    }

    @Override
    public <A, B> B collect(final _ICollector<T, A, B> that) {
        return that.finisher().exec(streamFactory().newCollectStream(upstream(), that).evaluate());
    }

    @Override
    public Optional<T> findFirst() {
        return Optional.ofNullable(streamFactory().newFindStream(upstream()).evaluate().build());
    }

    @Override
    public void forEachNut(final _IConsumer<T> that) {
        streamFactory().newForEachStream(upstream(), that).evaluate();
    }

    @Override
    public void forEachOrderedNut(final _IConsumer<T> that) {
        forEachNut(that);
    }

    @Override
    public Optional<T> max(final _IComparator<T> that) {
        return Optional.ofNullable(streamFactory().newMaxStream(upstream(), that).evaluate().build());
    }

    @Override
    public Optional<T> min(final _IComparator<T> that) {
        return Optional.ofNullable(streamFactory().newMinStream(upstream(), that).evaluate().build());
    }

    @Override
    public Optional<T> reduce(final _IBinaryOperator<T> that) {
        return Optional.ofNullable(streamFactory().newReduceStream(upstream(), that).evaluate().build());
    }

    @Override
    public T reduce(final T that, final _IBinaryOperator<T> operator) {
        return streamFactory().newReduceIdentityStream(upstream(), that, operator).evaluate();
    }

    @Override
    public <A> A reduce(final A that, final _IBiFunction<A, T, A> accumulator, final _IBinaryOperator<A> combiner) {
        return streamFactory().newReduceIdentityCombinerStream(upstream(), that, accumulator).evaluate();
    }

    @Override
    public _IUp<T> trySplit() {
        return trySplit((_IUp<T> split) -> new SequentialProcessorStream<>(split));
    }
}
