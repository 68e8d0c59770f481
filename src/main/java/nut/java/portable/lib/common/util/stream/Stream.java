package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutClosedException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IUnaryOperator;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.util.stream._L_IStream;
import nut.java.portable.lib.common.lite.util.stream._L_IStreamable;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.atomic.Limit;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.collector.Characteristics;
import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.iterable._IIterable;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.ArraySpliterator;
import nut.java.portable.lib.common.util.spliterator.EmptySpliterator;
import nut.java.portable.lib.common.util.spliterator.JavaSpliterator;
import nut.java.portable.lib.common.util.spliterator.SeedSpliterator;
import nut.java.portable.lib.common.util.spliterator.SingletonSpliterator;
import nut.java.portable.lib.common.util.spliterator.SupplierSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

/**
 * A stream whose stages are built by the shared stream factory.
 * <p>
 * Terminal operations run on a processor stream created for this stream.
 *
 * @param <T> type of emitted elements
 */
@API
public abstract class Stream<T> extends _Object implements _L_IStream<T>, _IIterable<T>, _IUp<T> {

    /**
     * Factory that creates the stream stages and terminals.
     */
    public interface _IStreamFactory extends _IFactory {
        /**
         * @return shared stream factory
         */
        static _IStreamFactory sharedInstance() {
            return _L_HandlerClazz.of(_IStreamFactory.class).sharedInstance(true);
        }

        /**
         * @param <A> element type
         * @return stream builder
         */
        <A> Builder<A> newBuilder();

        /**
         * @param stream source stream
         * @param <A> element type
         * @return object array
         */
        <A> Object[] collectToArray(Stream<A> stream);

        /**
         * @param stream source stream
         * @param generator array generator
         * @param <A> element type
         * @return typed array
         */
        <A> A[] collectToArray(Stream<A> stream, _IIntFunction<A[]> generator);

        /**
         * @param stream source stream
         * @param <A> element type
         * @return Java API stream wrapper
         */
        <A> java.util.stream.Stream<A> newApiStream(Stream<A> stream);

        /**
         * @param up upstream source
         * @param <A> element type
         * @return closing stream
         */
        <A> Stream<A> newClosingStream(_IUp<A> up);

        /**
         * @param up upstream source
         * @param closeCallback close callback
         * @param <A> element type
         * @return close callback stream
         */
        <A> Stream<A> newOnCloseStream(_IUp<A> up, _IRunnable closeCallback);

        /**
         * @param up upstream source
         * @param limit maximum element count
         * @param <A> element type
         * @return limiting stream
         */
        <A> Stream<A> newLimitStream(_IUp<A> up, NutAtomicLong limit);

        /**
         * @param up upstream source
         * @param equalPredicate equality predicate
         * @param hashCodeFunction hash function
         * @param <A> element type
         * @return distinct stream
         */
        <A> Stream<A> newDistinctStream(_IUp<A> up, _IBiPredicate<A, A> equalPredicate, _IToIntFunction<A> hashCodeFunction);

        /**
         * @param up upstream source
         * @param predicate element predicate
         * @param <A> element type
         * @return filtering stream
         */
        <A> Stream<A> newFilterStream(_IUp<A> up, _IPredicate<A> predicate);

        /**
         * @param up upstream source
         * @param <A> element type
         * @return unordered stream view
         */
        <A> Stream<A> newUnorderedStream(_IUp<A> up);

        /**
         * @param up upstream source
         * @param predicate take-while predicate
         * @param inclusive whether the stopping element is included
         * @param <A> element type
         * @return take-while stream
         */
        <A> Stream<A> newTakeWhileStream(_IUp<A> up, _IPredicate<A> predicate, boolean inclusive);

        /**
         * @param up upstream source
         * @param predicate drop-while predicate
         * @param inclusive whether the starting element is included
         * @param <A> element type
         * @return drop-while stream
         */
        <A> Stream<A> newDropWhileStream(_IUp<A> up, _IPredicate<A> predicate, boolean inclusive);

        /**
         * @param up upstream source
         * @param action consumer for each element
         * @param <A> element type
         * @return tap stream
         */
        <A> Stream<A> newTapStream(_IUp<A> up, _IConsumer<A> action);

        /**
         * @param up upstream source
         * @param skip skip count
         * @param <A> element type
         * @return skipping stream
         */
        <A> Stream<A> newSkipStream(_IUp<A> up, NutAtomicLong skip);

        /**
         * @param up upstream source
         * @param <A> element type
         * @return collecting stream view
         */
        <A> Stream<A> newIntermediateCollectStream(_IUp<A> up);

        /**
         * @param up upstream source
         * @param comparator element comparator
         * @param <A> element type
         * @return sorted stream
         */
        <A> Stream<A> newSortedStream(_IUp<A> up, _IComparator<A> comparator);

        /**
         * @param up upstream source
         * @param mapper element mapper
         * @param <A> source element type
         * @param <B> result element type
         * @return mapping stream
         */
        <A, B> Stream<B> newMapStream(_IUp<A> up, _IFunction<A, B> mapper);

        /**
         * @param up upstream source
         * @param typeConverter target type selector
         * @param fallback fallback for non-matching values
         * @param <A> source element type
         * @param <B> result element type
         * @return instance-cast stream
         */
        <A, B> Stream<B> newFilterInstanceCastStream(_IUp<A> up, _L_ITypeConverter<B> typeConverter, _IFunction<A, B> fallback);

        /**
         * @param up upstream source
         * @param typeConverter target type selector
         * @param fallback fallback for non-equal values
         * @param <A> source element type
         * @param <B> result element type
         * @return equals-cast stream
         */
        <A, B> Stream<B> newFilterEqualsCastStream(_IUp<A> up, _L_ITypeConverter<B> typeConverter, _IFunction<A, B> fallback);

        /**
         * @param up upstream source
         * @param mapper one-to-many mapper
         * @param <A> source element type
         * @param <B> result element type
         * @return multi-mapping stream
         */
        <A, B> Stream<B> newMapMultiStream(_IUp<A> up, _IBiConsumer<A, _IConsumer<B>> mapper);

        /**
         * @param up upstream source
         * @param mapper flatten mapper
         * @param <A> source element type
         * @param <B> result element type
         * @param <C> inner stream type
         * @return flattened stream
         */
        <A, B, C extends Stream<B>> Stream<B> newFlatMapStream(_IUp<A> up, _IFunction<A, C> mapper);

        /**
         * @param spliterator source spliterator
         * @param parallel whether the source should be treated as parallel
         * @param closed shared close flag
         * @param <A> element type
         * @return starting stream
         */
        <A> Stream<A> newStartingStream(_ISpliterator<A> spliterator, boolean parallel, NutAtomicBoolean closed);

        /**
         * @param up upstream source
         * @param <A> element type
         * @return processing stream
         */
        <A> Stream<A> newProcessorStream(_IUp<A> up);

        /**
         * @param up upstream source
         * @param <A> element type
         * @return count terminal
         */
        <A> _ITerminal<Long> newCountStream(_IUp<A> up);

        /**
         * @param up upstream source
         * @param <A> element type
         * @return find terminal
         */
        <A> _ITerminal<ReduceBuilder<A>> newFindStream(_IUp<A> up);

        /**
         * @param up upstream source
         * @param action terminal action
         * @param <A> element type
         * @return for-each terminal
         */
        <A> _ITerminal<Object> newForEachStream(_IUp<A> up, _IConsumer<A> action);

        /**
         * @param up upstream source
         * @param predicate test predicate
         * @param <A> element type
         * @return none-match terminal
         */
        <A> _ITerminal<Boolean> newNoneMatchStream(_IUp<A> up, _IPredicate<A> predicate);

        /**
         * @param up upstream source
         * @param predicate test predicate
         * @param <A> element type
         * @return all-match terminal
         */
        <A> _ITerminal<Boolean> newAllMatchStream(_IUp<A> up, _IPredicate<A> predicate);

        /**
         * @param up upstream source
         * @param predicate test predicate
         * @param <A> element type
         * @return none-match terminal for non-empty streams
         */
        <A> _ITerminal<StreamMatch> newNoneMatchNonEmptyStream(_IUp<A> up, _IPredicate<A> predicate);

        /**
         * @param up upstream source
         * @param predicate test predicate
         * @param <A> element type
         * @return all-match terminal for non-empty streams
         */
        <A> _ITerminal<StreamMatch> newAllMatchNonEmptyStream(_IUp<A> up, _IPredicate<A> predicate);

        /**
         * @param up upstream source
         * @param predicate test predicate
         * @param <A> element type
         * @return any-match terminal
         */
        <A> _ITerminal<Boolean> newAnyMatchStream(_IUp<A> up, _IPredicate<A> predicate);

        /**
         * @param up upstream source
         * @param comparator element comparator
         * @param <A> element type
         * @return min terminal
         */
        <A> _ITerminal<ReduceBuilder<A>> newMinStream(_IUp<A> up, _IComparator<A> comparator);

        /**
         * @param up upstream source
         * @param comparator element comparator
         * @param <A> element type
         * @return max terminal
         */
        <A> _ITerminal<ReduceBuilder<A>> newMaxStream(_IUp<A> up, _IComparator<A> comparator);

        /**
         * @param up upstream source
         * @param collector collector definition
         * @param <A> element type
         * @param <B> terminal result type
         * @param <C> third collector type
         * @return collect terminal
         */
        <A, B, C> _ITerminal<B> newCollectStream(_IUp<A> up, _ICollector<A, B, C> collector);

        /**
         * @param up upstream source
         * @param accumulator reducing operator
         * @param <A> element type
         * @return reduce terminal
         */
        <A> _ITerminal<ReduceBuilder<A>> newReduceStream(_IUp<A> up, _IBinaryOperator<A> accumulator);

        /**
         * @param up upstream source
         * @param identity reduction identity
         * @param accumulator reducing operator
         * @param <A> element type
         * @return reduce terminal
         */
        <A> _ITerminal<A> newReduceIdentityStream(_IUp<A> up, A identity, _IBinaryOperator<A> accumulator);

        /**
         * @param up upstream source
         * @param identity reduction identity
         * @param accumulator reducing operator
         * @param <A> source element type
         * @param <B> result type
         * @return identity/combiner terminal
         */
        <A, B> _ITerminal<B> newReduceIdentityCombinerStream(_IUp<A> up, B identity, _IBiFunction<B, A, B> accumulator);
    }

    /**
     * Source that can provide a stream.
     *
     * @param <T> type of emitted elements
     */
    public interface _IStreamable<T> extends _I, _L_IStreamable<T> {

        /**
         * Narrows the return type to this Stream so callers get the full stage set.
         */
        @Override
        Stream<T> stream();

        /**
         * Narrows the return type to this Stream, as stream() does.
         */
        @Override
        Stream<T> parallelStream();
    }

    /**
     * Builder created by the stream factory.
     *
     * @param <T> type of emitted elements
     */
    public static abstract class Builder<T> extends _Object implements _IBuilder<Stream<T>> {

        public Builder() {
            super();
        }

        /**
         * Adds one element and returns the builder, so calls can be chained.
         */
        public abstract Builder<T> add(T value);

        /**
         * Adds every element of the iterable in iteration order and returns the builder.
         */
        public abstract Builder<T> addAll(_IIterable<T> values);

    }

    /**
     * Closing view over a stream.
     *
     * @param <T> element type
     */
    public static class StreamBox<T> extends _Object implements _IAutoCloseable {

        /**
         * The stream this box closes.
         */
        private final Stream<T> down;


        public StreamBox(Stream<T> down) {
            super();
            // A box always wraps a stream. A null is rejected at construction so close() never
            // dereferences null.
            this.down = _HandlerObject.requireNonNull(down);
        }

        public Stream<T> stream() {
            return down;
        }

        @Override
        public void close() {
            // Closes only streams that report isClosing(). Any other stream is left open, even
            // when the box is used in try-with-resources.
            if (down.isClosing()) {
                down.close();
            }
        }
    }

    /**
     * Next stage in the pipeline, or null while this is the last stage.
     */
    private _IDown<T> down;

    protected Stream() {
        super();
    }

    @Override
    public _IDown<T> getDown() {
        return down;
    }

    @Override
    public NutLock getLock() {
        // Streams expose no lock, and every call throws.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new,
                new Object[0]);
    }

    @Override
    public void setDown(_IDown<T> down) {
        // Set by the stage built on top of this one. Before that it is null, and downstream()
        // returns the same value.
        this.down = down;
    }

    public static <T> Stream<T> empty() {
        // Built like every other source, so it has its own close flag and supports the same
        // stages.
        return ofSpliterator(new EmptySpliterator<>());
    }

    public static <T> Stream<T> of(T element) {
        // A single element, which may be null, since it is not checked here.
        return ofSpliterator(new SingletonSpliterator<>(element));
    }

    @SafeVarargs
    public static <T> Stream<T> of(T... elements) {
        // The varargs array is handed to ArraySpliterator as is.
        return ofSpliterator(new ArraySpliterator<>(elements));
    }

    public static <T> Stream<T> ofSpliterator(_ISpliterator<T> spliterator) {
        return ofSpliterator(spliterator, false);
    }

    public static <T> Stream<T> ofSpliterator(_ISpliterator<T> spliterator, boolean parallel) {
        // Each starting stream gets its own new close flag. The factory shares it with the stages
        // built on top, so closing one stage is seen by throwIfClosed in the others.
        return _IStreamFactory.sharedInstance().newStartingStream(_HandlerObject.requireNonNull(spliterator), parallel, new NutAtomicBoolean());
    }

    public static <T> Stream<T> fromApi(java.util.stream.Stream<T> stream) {
        // The Java stream is null-checked before spliterator() and isParallel() are called,
        // because arguments are evaluated left to right. The parallel flag carries over.
        return ofSpliterator(JavaSpliterator.of(_HandlerObject.requireNonNull(stream).spliterator()), stream.isParallel())
                .onClose(stream::close);
    }

    public static <T> Stream<T> generate(_ISupplier<T> supplier) {
        // Long.MAX_VALUE is the only bound given. Pair this with limit or takeWhile before count,
        // collect or any other terminal operation that reads every element.
        return ofSpliterator(new SupplierSpliterator<>(supplier, Long.MAX_VALUE));
    }

    public static <T> Stream<T> iterate(T seed, _IUnaryOperator<T> next) {
        // The predicate is always true, so this stream ends only when a downstream stage such as
        // limit or takeWhile stops pulling.
        return iterate(seed, element -> true, next);
    }

    public static <T> Stream<T> iterate(T seed, _IPredicate<T> hasNext, _IUnaryOperator<T> next) {
        // next is null-checked here, but hasNext and seed are passed through unchecked.
        return ofSpliterator(new SeedSpliterator<>(seed, hasNext, _HandlerObject.requireNonNull(next)));
    }

    @SafeVarargs
    public static <T> Stream<T> concat(Stream<T>... streams) {
        // Each stream argument becomes one element and is flattened by identity. With no arguments
        // the array is empty and the result is an empty stream.
        return of(streams).flatMap(FunctionBuilder.identity());
    }

    public static <T> Stream<T> fromStreamable(_IStreamable<T> streamable) {
        // A null streamable gives an empty stream instead of throwing.
        return Optional.ofNullable(streamable).map(_IStreamable::stream).orElseGet(Stream::empty);
    }

    public static <T> Stream<T> fromOptional(Optional<T> optional) {
        // A null Optional throws, while an empty Optional gives an empty stream.
        return _HandlerObject.requireNonNull(optional).map(Stream::of).orElseGet(Stream::empty);
    }

    public static <T> Builder<T> builder() {
        // Builders come from the shared factory, like the stages.
        return _IStreamFactory.sharedInstance().newBuilder();
    }

    public <T1, R extends Stream<T1>> Stream<T1> flatMap(_IFunction<T, R> mapper) {
        // The mapper is null-checked when the stage is built, so a null fails at the call site
        // rather than later when a terminal operation runs. Most other stage builders below follow
        // the same rule.
        return streamFactory().newFlatMapStream(this, _HandlerObject.requireNonNull(mapper));
    }

    public <T1, R extends Stream<T1>> R mapToBox(_IFunction<T, T1> mapper,
                                                 _IFunction<Stream<T1>, R> streamMapper) {
        // Maps first, then hands the mapped stream to streamMapper.
        return map(mapper).box(streamMapper);
    }

    public <R extends Stream<T>> R box(_IFunction<Stream<T>, R> streamMapper) {
        // No null check. The mapper receives this stream itself and may return any Stream subtype
        // built around it.
        return streamMapper.exec(this);
    }

    public <A, B> B collect(_ICollector<T, A, B> collector) {
        throwIfClosed();
        // The processor stream runs the operation and the box closes it when the try block ends.
        // StreamBox closes only when the processor reports isClosing(), so without closing() the
        // pipeline may stay open after the result returns.
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().collect(_HandlerObject.requireNonNull(collector));
        }
    }

    @Override
    public <R> Stream<R> map(_IFunction<T, R> mapper) {
        return streamFactory().newMapStream(this, _HandlerObject.requireNonNull(mapper));
    }

    @Override
    public Stream<String> mapToString() {
        return map(_L_HandlerObject::toString);
    }

    @Override
    public <R> Stream<R> mapMulti(_IBiConsumer<T, _IConsumer<R>> mapper) {
        return streamFactory().newMapMultiStream(this, _HandlerObject.requireNonNull(mapper));
    }

    @Override
    public Stream<T> mapNull(_ISupplier<T> supplier) {
        return map(FunctionBuilder.mapNull(supplier));
    }

    @Override
    public Stream<T> mapNull(T newValue) {
        return map(FunctionBuilder.mapNull(newValue));
    }

    @Override
    public <R> Stream<R> mapNonNull(_IFunction<T, R> mapper) {
        return map(FunctionBuilder.mapNonNull(mapper));
    }

    @Override
    public <R> Stream<R> mapNonNull(R newValue) {
        return map(FunctionBuilder.mapNonNull(newValue));
    }

    @Override
    public Optional<T> max() {
        // Uses the natural ordering from Comparators.fromComparable.
        return max(Comparators.fromComparable());
    }

    @Override
    public Optional<T> min() {
        // Uses the natural ordering from Comparators.fromComparable.
        return min(Comparators.fromComparable());
    }

    @Override
    public <T1> Stream<T1> filterInstanceCast(_L_ITypeConverter<T1> typeConverter,
                                              _IFunction<T, T1> fallbackMapper) {
        return streamFactory().newFilterInstanceCastStream(this, _HandlerObject.requireNonNull(typeConverter), fallbackMapper);
    }

    @Override
    public <T1> Stream<T1> filterEqualsCast(_L_ITypeConverter<T1> typeConverter,
                                            _IFunction<T, T1> fallbackMapper) {
        return streamFactory().newFilterEqualsCastStream(this, _HandlerObject.requireNonNull(typeConverter), fallbackMapper);
    }

    @Override
    public <T1> Stream<T1> filterInstanceCast(_L_ITypeConverter<T1> typeConverter) {
        // A null fallback is passed on to the factory as is.
        return filterInstanceCast(typeConverter, null);
    }

    @Override
    public <T1> Stream<T1> filterEqualsCast(_L_ITypeConverter<T1> typeConverter) {
        // A null fallback is passed on to the factory as is.
        return filterEqualsCast(typeConverter, null);
    }

    @Override
    public Stream<T> filter(_IPredicate<T> predicate) {
        return streamFactory().newFilterStream(this, _HandlerObject.requireNonNull(predicate));
    }

    @Override
    public Stream<T> takeWhile(_IPredicate<T> predicate) {
        return streamFactory().newTakeWhileStream(this, _HandlerObject.requireNonNull(predicate), false);
    }

    @Override
    public Stream<T> takeWhileNot(_IPredicate<T> predicate) {
        // Checked up front so the negating lambda never captures a null predicate. Otherwise the
        // failure would only show once an element is tested.
        _HandlerObject.requireNonNull(predicate);
        return takeWhile(element -> !predicate.test(element));
    }

    @Override
    public Stream<T> takeWhileInclusive(_IPredicate<T> predicate) {
        // The true flag keeps the element that fails the predicate, unlike takeWhile.
        return streamFactory().newTakeWhileStream(this, _HandlerObject.requireNonNull(predicate), true);
    }

    @Override
    public Stream<T> takeWhileInclusiveNot(_IPredicate<T> predicate) {
        // Checked before wrapping, for the same reason as takeWhileNot.
        _HandlerObject.requireNonNull(predicate);
        return takeWhileInclusive(element -> !predicate.test(element));
    }

    @Override
    public Stream<T> dropWhile(_IPredicate<T> predicate) {
        return streamFactory().newDropWhileStream(this, _HandlerObject.requireNonNull(predicate), false);
    }

    @Override
    public Stream<T> dropWhileNot(_IPredicate<T> predicate) {
        // Checked before wrapping, for the same reason as takeWhileNot.
        _HandlerObject.requireNonNull(predicate);
        return dropWhile(element -> !predicate.test(element));
    }

    @Override
    public Stream<T> dropWhileInclusive(_IPredicate<T> predicate) {
        // The true flag is the only difference from dropWhile and is read by the factory's
        // drop-while stage.
        return streamFactory().newDropWhileStream(this, _HandlerObject.requireNonNull(predicate), true);
    }

    @Override
    public Stream<T> dropWhileInclusiveNot(_IPredicate<T> predicate) {
        // Checked before wrapping, for the same reason as takeWhileNot.
        _HandlerObject.requireNonNull(predicate);
        return dropWhileInclusive(element -> !predicate.test(element));
    }

    @Override
    public Stream<T> filterNull() {
        return filter(_L_HandlerObject::isNull);
    }

    @Override
    public Stream<T> filterNonNull() {
        return filter(_L_HandlerObject::nonNull);
    }

    @Override
    public java.util.stream.Stream<T> api() {
        return streamFactory().newApiStream(this);
    }

    @Override
    public Stream<T> filterNot(_IPredicate<T> predicate) {
        // Checked before wrapping, so a null predicate fails here and not during traversal.
        _HandlerObject.requireNonNull(predicate);
        return filter(element -> !predicate.test(element));
    }

    @Override
    public Stream<T> distinct() {
        // Default equality and hashing come from _L_HandlerObject equals and hashCode. A custom
        // pair must agree, since equal elements need equal hash codes.
        return distinct(_L_HandlerObject::equals, _L_HandlerObject::hashCode);
    }

    @Override
    public Stream<T> distinct(_IBiPredicate<T, T> equalPredicate,
                              _IToIntFunction<T> hashCodeFunction) {
        // Unlike the other stage builders, neither function is null-checked here.
        return streamFactory().newDistinctStream(this, equalPredicate, hashCodeFunction);
    }

    @Override
    public Stream<T> limit(long maxSize) {
        // Each call builds a new counter, so two limit stages never share a count. The
        // Limit.MINUS_ONE argument is passed unchanged to NutAtomicLong.
        return streamFactory().newLimitStream(this, new NutAtomicLong(maxSize, Limit.MINUS_ONE));
    }

    @Override
    public Stream<T> tap(_IConsumer<T> action) {
        return streamFactory().newTapStream(this, _HandlerObject.requireNonNull(action));
    }

    @Override
    public Stream<T> peek(_IConsumer<T> action) {
        // Alias of tap with the same null rule.
        return tap(action);
    }

    @Override
    public Stream<T> skip(long n) {
        // As in limit: a new counter per skip stage, so chained skips count separately.
        return streamFactory().newSkipStream(this, new NutAtomicLong(n, Limit.MINUS_ONE));
    }

    @Override
    public Stream<T> collect() {
        // An intermediate stage that returns a stream, unlike the terminal collect overloads.
        return streamFactory().newIntermediateCollectStream(this);
    }

    @Override
    public Stream<T> sorted() {
        // Uses the natural ordering from Comparators.fromComparable, the same as min() and max().
        return sorted(Comparators.fromComparable());
    }

    @Override
    public Stream<T> sorted(_IComparator<T> comparator) {
        return streamFactory().newSortedStream(this, _HandlerObject.requireNonNull(comparator));
    }

    /**
     * Marks the pipeline so that the StreamBox around a terminal operation actually closes it.
     */
    @Override
    public Stream<T> closing() {
        return streamFactory().newClosingStream(this);
    }

    @Override
    public _IIterator<T> iterator() {
        throwIfClosed();
        // No box here. The processor stream stays open while the iterator is consumed, and the
        // caller owns when it is released.
        return streamFactory().newProcessorStream(this).iterator();
    }

    @Override
    public _ISpliterator<T> spliterator() {
        throwIfClosed();
        // Same as iterator(): the processor stream is not closed here, so the spliterator's
        // consumer decides its lifetime.
        return streamFactory().newProcessorStream(this).spliterator();
    }

    @Override
    public long count() {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().count();
        }
    }

    @Override
    public boolean noneMatch(_IPredicate<T> predicate) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().noneMatch(_HandlerObject.requireNonNull(predicate));
        }
    }

    @Override
    public boolean noneMatchNonEmpty(_IPredicate<T> predicate) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().noneMatchNonEmpty(_HandlerObject.requireNonNull(predicate));
        }
    }

    @Override
    public boolean allMatch(_IPredicate<T> predicate) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().allMatch(_HandlerObject.requireNonNull(predicate));
        }
    }

    @Override
    public boolean allMatchNonEmpty(_IPredicate<T> predicate) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().allMatchNonEmpty(_HandlerObject.requireNonNull(predicate));
        }
    }

    @Override
    public boolean anyMatch(_IPredicate<T> predicate) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().anyMatch(_HandlerObject.requireNonNull(predicate));
        }
    }

    @Override
    public Optional<T> findFirst() {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().findFirst();
        }
    }

    @Override
    public void forEachNut(_IConsumer<T> action) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            box.stream().forEachNut(_HandlerObject.requireNonNull(action));
        }
    }

    @Override
    public void forEachOrderedNut(_IConsumer<T> action) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            box.stream().forEachOrderedNut(_HandlerObject.requireNonNull(action));
        }
    }

    @Override
    public Optional<T> max(_IComparator<T> comparator) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().max(_HandlerObject.requireNonNull(comparator));
        }
    }

    @Override
    public Optional<T> min(_IComparator<T> comparator) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().min(_HandlerObject.requireNonNull(comparator));
        }
    }

    @Override
    public Optional<T> reduce(_IBinaryOperator<T> accumulator) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().reduce(_HandlerObject.requireNonNull(accumulator));
        }
    }

    @Override
    public T reduce(T identity, _IBinaryOperator<T> accumulator) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().reduce(identity, _HandlerObject.requireNonNull(accumulator));
        }
    }

    @Override
    public <B> B reduce(B identity, _IBiFunction<B, T, B> accumulator, _IBinaryOperator<B> combiner) {
        throwIfClosed();
        try (StreamBox<T> box = streamFactory().newProcessorStream(this).box()) {
            return box.stream().reduce(identity, _HandlerObject.requireNonNull(accumulator), _HandlerObject.requireNonNull(combiner));
        }
    }

    @Override
    public Optional<T> findAny() {
        // Always returns the first element in encounter order, whether the stream is parallel or
        // unordered.
        return findFirst();
    }

    @Override
    public Optional<T> findOne() {
        // a second element means the stream does not hold exactly one value
        return limit(2L).reduce((first, second) -> {
            // Reached only when a second element arrives. limit(2) stops the pull there, so an
            // endless source still ends. Empty gives an empty Optional, one element gives that
            // element, two or more throw.
            throw _HandlerException.newOptionInstance(NutIllegalStateException::new,
                    "stream", new Object[0]);
        });
    }

    @Override
    public <A> A collect(_ISupplier<A> supplier,
                         _IBiConsumer<A, T> accumulator,
                         _IBiConsumer<A, A> combiner) {
        _HandlerObject.requireNonNull(supplier);
        _HandlerObject.requireNonNull(accumulator);
        _HandlerObject.requireNonNull(combiner);
        // Adapts the in-place combiner to a binary operator by mutating the left container and
        // returning it. Returning b instead would drop everything merged into a.
        _IBinaryOperator<A> operatorCombiner = (a, b) -> {
            combiner.perform(a, b);
            return a;
        };
        // The identity finisher matches IDENTITY_FINISH, so the container built by supplier and
        // accumulator is returned as is.
        return collect(_ICollector.of(supplier, accumulator, operatorCombiner, result -> result, Characteristics.IDENTITY_FINISH));
    }

    @Override
    public Object[] toArray() {
        return streamFactory().collectToArray(this);
    }

    @Override
    public T[] toArray(_IIntFunction<T[]> generator) {
        return streamFactory().collectToArray(this, _HandlerObject.requireNonNull(generator));
    }

    @Override
    public boolean isSequential() {
        // Derived from isParallel, so subclasses only need to implement one of the pair.
        return !isParallel();
    }

    @Override
    public Stream<T> onClose(_IRunnable action) {
        // The action is passed unchecked. The factory's on-close stage decides when it runs.
        return streamFactory().newOnCloseStream(this, action);
    }

    @Override
    public Stream<T> unordered() {
        return streamFactory().newUnorderedStream(this);
    }

    @Override
    public boolean isEmpty() {
        // Reads at most one element, so this also ends on endless sources such as generate or the
        // one-argument iterate. It runs a full terminal pass, so the stream cannot be reused
        // afterwards.
        return limit(1L).count() == 0L;
    }

    @Override
    public boolean nonEmpty() {
        // The negation of isEmpty, so it also consumes the stream.
        return !isEmpty();
    }

    @Override
    public boolean isUnordered() {
        // Derived from isOrdered, so subclasses only need to implement one of the pair.
        return !isOrdered();
    }

    @Override
    public abstract Stream<T> parallel();

    @Override
    public abstract Stream<T> sequential();

    /**
     * Every stage and terminal is built through this, so subclasses can supply another factory.
     */
    protected _IStreamFactory streamFactory() {
        return _IStreamFactory.sharedInstance();
    }

    /**
     * Guards every terminal entry point, so a closed pipeline fails before a processor stream is
     * created.
     */
    protected void throwIfClosed() {
        if (isClosed()) {
            throw _HandlerException.newOptionInstance(NutClosedException::new, "stream",
                    new Object[0]);
        }
    }


    protected _IDown<T> downstream() {
        return getDown();
    }

    /**
     * Each call makes a new box around this stream. Closing still depends on isClosing().
     */
    protected StreamBox<T> box() {
        return new StreamBox<>(this);
    }

}
