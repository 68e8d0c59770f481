/*
 * Runs each terminal operation of a stream in the calling thread. Every method asks
 * streamFactory() for a terminal stream over upstream(), calls evaluate() once and adapts what it
 * returns: a built value becomes an Optional, and a StreamMatch becomes a boolean. A part split
 * off by trySplit is wrapped in this class again, so it stays sequential too.
 */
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

    public SequentialProcessorStream(final _IUp<T> up) {
        super(up);
    }

    @Override
    public long count() {
        return streamFactory().newCountStream(upstream()).evaluate();
    }

    @Override
    public boolean allMatch(final _IPredicate<T> predicate) {
        return streamFactory().newAllMatchStream(upstream(), predicate).evaluate();
    }

    @Override
    public boolean allMatchNonEmpty(final _IPredicate<T> predicate) {
        // True only when the evaluation reports StreamMatch.ALL; any other StreamMatch value gives
        // false.
        return streamFactory().newAllMatchNonEmptyStream(upstream(), predicate).evaluate() == StreamMatch.ALL;
    }

    @Override
    public boolean anyMatch(final _IPredicate<T> predicate) {
        return streamFactory().newAnyMatchStream(upstream(), predicate).evaluate();
    }

    @Override
    public boolean noneMatch(final _IPredicate<T> predicate) {
        return streamFactory().newNoneMatchStream(upstream(), predicate).evaluate();
    }

    @Override
    public boolean noneMatchNonEmpty(final _IPredicate<T> predicate) {
        return streamFactory().newNoneMatchNonEmptyStream(upstream(), predicate).evaluate() == StreamMatch.NONE;
    }

    @Override
    public <A, B> B collect(final _ICollector<T, A, B> collector) {
        // The collect stream yields the accumulation container, and the collector's finisher turns
        // it into the result type B.
        return collector.finisher().exec(streamFactory().newCollectStream(upstream(), collector).evaluate());
    }

    @Override
    public Optional<T> findFirst() {
        // evaluate() yields a holder whose build() gives the element or null, and
        // Optional.ofNullable turns null into an empty Optional, so a null element also reads as
        // absent.
        return Optional.ofNullable(streamFactory().newFindStream(upstream()).evaluate().build());
    }

    @Override
    public void forEachNut(final _IConsumer<T> action) {
        streamFactory().newForEachStream(upstream(), action).evaluate();
    }

    @Override
    public void forEachOrderedNut(final _IConsumer<T> action) {
        // Delegates to forEachNut, since one thread hands the elements to the action one after
        // another.
        forEachNut(action);
    }

    @Override
    public Optional<T> max(final _IComparator<T> comparator) {
        return Optional.ofNullable(streamFactory().newMaxStream(upstream(), comparator).evaluate().build());
    }

    @Override
    public Optional<T> min(final _IComparator<T> comparator) {
        return Optional.ofNullable(streamFactory().newMinStream(upstream(), comparator).evaluate().build());
    }

    @Override
    public Optional<T> reduce(final _IBinaryOperator<T> accumulator) {
        return Optional.ofNullable(streamFactory().newReduceStream(upstream(), accumulator).evaluate().build());
    }

    @Override
    public T reduce(final T identity, final _IBinaryOperator<T> operator) {
        // The value of evaluate() is returned as it is, without an Optional, because the fold
        // starts from the identity.
        return streamFactory().newReduceIdentityStream(upstream(), identity, operator).evaluate();
    }

    @Override
    public <A> A reduce(final A identity, final _IBiFunction<A, T, A> accumulator, final _IBinaryOperator<A> combiner) {
        return streamFactory().newReduceIdentityCombinerStream(upstream(), identity, accumulator).evaluate();
    }

    @Override
    public _IUp<T> trySplit() {
        // The split part gets a new SequentialProcessorStream, so its terminal operations also run
        // in the calling thread.
        return trySplit((_IUp<T> split) -> new SequentialProcessorStream<>(split));
    }
}
