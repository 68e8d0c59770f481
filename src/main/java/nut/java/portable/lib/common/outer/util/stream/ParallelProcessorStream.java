/*
 * Runs a stream's terminal operations as tasks. Each operation asks the stream factory for a
 * stream specialised to that operation over upstream(), wraps it in a matching task with a -1L
 * argument and takes the result from get(). Results that may be absent come back as a builder
 * whose build() value is wrapped with Optional.ofNullable, so a null outcome becomes an empty
 * Optional. The constructor only hands up to ProcessorStream.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.lib.common.util.stream.StreamMatch;
import nut.java.portable.lib.common.util.stream._IUp;

public class ParallelProcessorStream<T> extends ProcessorStream<T> {
    public ParallelProcessorStream(_IUp<T> up) {
        super(up);
    }

    @Override
    public long count() {
        return new CountStreamTask(Stream._IStreamFactory.sharedInstance().newCountStream(upstream()), -1L).get();
    }

    @Override
    public boolean allMatch(_IPredicate<T> predicate) {
        return new AllMatchStreamTask<>(Stream._IStreamFactory.sharedInstance().newAllMatchStream(upstream(), predicate), -1L).get();
    }

    @Override
    public boolean allMatchNonEmpty(_IPredicate<T> predicate) {
        // The task yields a StreamMatch rather than a boolean; only ALL maps to true, and every
        // other outcome maps to false.
        return new AllMatchNonEmptyStreamTask<>(Stream._IStreamFactory.sharedInstance().newAllMatchNonEmptyStream(upstream(), predicate), -1L).get() == StreamMatch.ALL;
    }

    @Override
    public boolean anyMatch(_IPredicate<T> predicate) {
        return new AnyMatchStreamTask<>(Stream._IStreamFactory.sharedInstance().newAnyMatchStream(upstream(), predicate), -1L).get();
    }

    @Override
    public boolean noneMatch(_IPredicate<T> predicate) {
        return new NoneMatchStreamTask<>(Stream._IStreamFactory.sharedInstance().newNoneMatchStream(upstream(), predicate), -1L).get();
    }

    @Override
    public boolean noneMatchNonEmpty(_IPredicate<T> predicate) {
        // Same pattern as allMatchNonEmpty, except that only NONE maps to true.
        return new NoneMatchNonEmptyStreamTask<>(Stream._IStreamFactory.sharedInstance().newNoneMatchNonEmptyStream(upstream(), predicate), -1L).get() == StreamMatch.NONE;
    }

    @Override
    public <A, B> B collect(_ICollector<T, A, B> collector) {
        // Unlike the other operations, this one gets its stream from the instance's
        // streamFactory() and also passes the collector to the task. The collector's finisher then
        // runs on the container the task returns.
        return collector.finisher().exec(new CollectStreamTask<>(streamFactory().newCollectStream(upstream(), collector), -1L, collector).get());
    }

    @Override
    public Optional<T> findFirst() {
        return Optional.ofNullable(new FindStreamTask<>(Stream._IStreamFactory.sharedInstance().newFindStream(upstream()), -1L).get().build());
    }

    @Override
    public void forEachNut(_IConsumer<T> action) {
        new ForEachStreamTask(Stream._IStreamFactory.sharedInstance().newForEachStream(upstream(), action), -1L).get();
    }

    @Override
    public void forEachOrderedNut(_IConsumer<T> action) {
        // An unordered stream is consumed directly. Otherwise every element is first collected
        // into a list, which is then walked in order, at the cost of holding the whole stream in
        // memory.
        if (isUnordered())
            forEachNut(action);
        else
            collect(Collectors.<T>toList()).forEachNut(action);
    }

    @Override
    public Optional<T> max(_IComparator<T> comparator) {
        // The comparator goes to both the stream and the task; min works the same way.
        return Optional.ofNullable(new MaxStreamTask<>(Stream._IStreamFactory.sharedInstance().newMaxStream(upstream(), comparator), -1L, comparator).get().build());
    }

    @Override
    public Optional<T> min(_IComparator<T> comparator) {
        return Optional.ofNullable(new MinStreamTask<>(Stream._IStreamFactory.sharedInstance().newMinStream(upstream(), comparator), -1L, comparator).get().build());
    }

    @Override
    public Optional<T> reduce(_IBinaryOperator<T> accumulator) {
        return Optional.ofNullable(new ReduceStreamTask<>(Stream._IStreamFactory.sharedInstance().newReduceStream(upstream(), accumulator), -1L, accumulator).get().build());
    }

    @Override
    public T reduce(T identity, _IBinaryOperator<T> operator) {
        // Here the task's get() is the value itself, with no builder or Optional around it.
        return new ReduceIdentityStreamTask<>(Stream._IStreamFactory.sharedInstance().newReduceIdentityStream(upstream(), identity, operator), -1L, operator).get();
    }

    @Override
    public <A> A reduce(A identity, _IBiFunction<A, T, A> accumulator, _IBinaryOperator<A> combiner) {
        // The accumulator goes to the specialised stream, while the combiner goes only to the
        // task.
        return
                new ReduceIdentityCombinerStreamTask<>(
                        Stream._IStreamFactory.sharedInstance().newReduceIdentityCombinerStream(upstream(), identity, accumulator), -1L, combiner
                ).get();
    }
}
