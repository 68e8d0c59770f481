package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.collection.core.HashSet;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.iterable._IIterable;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.lib.common.util.stream.ReduceBuilder;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.lib.common.util.stream.StreamMatch;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.Default;

/**
 * Concrete implementation of the Stream factory.
 *
 * <p>This class provides concrete implementations for creating various types of streams
 * through the {@link Stream._IStreamFactory} interface. It serves as the default factory implementation
 * for the streaming framework, offering methods to create different stream types with various
 * transformations and operations applied.
 *
 * <p>The factory includes implementations for:
 * <ul>
 *   <li>Basic stream operations (map, filter, etc.)</li>
 *   <li>Distinct stream operations</li>
 *   <li>Conditional stream operations (takeWhile, dropWhile)</li>
 *   <li>Resource management operations (onClose, closing)</li>
 *   <li>Flow control operations (limit, skip)</li>
 *   <li>Type casting operations</li>
 *   <li>Multi-stream operations (mapMulti, flatMap)</li>
 *   <li>Terminal operations (collect, reduce, find, etc.)</li>
 *   <li>Parallel processing support</li>
 * </ul>
 *
 * <p>It integrates with Java's standard Stream API through {@link APIStream}.
 *
 * @see Stream._IStreamFactory The interface this class implements
 * @see _Object Base class for concrete implementations
 * @see Default Annotation indicating this is the default implementation
 * @see API Annotation indicating public API availability
 */
@API
@Default
public class _ConcreteStreamFactory extends _Object implements Stream._IStreamFactory {

    /**
     * Creates a new stream builder for constructing streams programmatically.
     *
     * <p>The stream builder allows adding elements dynamically before constructing
     * the final stream.
     *
     * @param <A> the type of elements in the stream being built
     * @return a new stream builder instance for the specified type
     * @see Stream.Builder
     */
    @Override
    public <A> Stream.Builder<A> newBuilder() {
        // Anonymous builder backed by a list from the collection factory; elements are appended in
        // the order they are added.
        return new Stream.Builder<A>() {
            private final _IList<A> internalList = _HandlerCollection.factory().newArrayList();

            @Override
            public Stream.Builder<A> add(final A element) {
                internalList.add(element);
                return this;
            }

            @Override
            public Stream.Builder<A> addAll(final _IIterable<A> iterable) {
                // Elements are appended one at a time in the iterable's own order. A null iterable
                // fails at the forEach call before anything is added.
                iterable.forEach(internalList::add);
                return this;
            }

            @Override
            public Stream<A> build() {
                // build does not clear the list. Elements added before a first build are still
                // there if build is called again, and later adds go into the same list.
                return Stream.ofSpliterator(internalList.spliterator());
            }
        };
    }
    
    /**
     * Collects the elements of a stream into a generic array.
     *
     * <p>This method gathers all elements from the stream and returns them as
     * an Object array, without preserving the specific type information.
     *
     * @param <A> the type of elements in the stream
     * @param stream the stream to collect elements from
     * @return an Object array containing all elements from the stream
     */
    @Override
    public <A> Object[] collectToArray(final Stream<A> stream) {
        // Mutates and returns its first argument instead of building a new list; the second list
        // is only read from.
        final _IBinaryOperator<_IList<A>> listCombiner = (list1, list2) ->  {
            list1.addAll(list2);
            return list1;
        };
        // Each partial container is a fresh list from the supplier, so partial results never share
        // a list. The combiner appends the right-hand list to the left one and returns the left,
        // which keeps encounter order when partials are joined in order. For example, partials [a,
        // b] and [c] become [a, b, c]. The finisher turns the one remaining list into an Object
        // array, which is empty for an empty stream.
        return stream.collect(_ICollector.of(() -> _HandlerCollection.factory().<A>newArrayList(),
                _IList::add,
                listCombiner,
                _ICollection<A>::toArray
        ));
    }

    /**
     * Collects the elements of a stream into a typed array.
     *
     * <p>This method gathers all elements from the stream and returns them as
     * an array of the specific type A[], using the provided generator function
     * to create the array.
     *
     * @param <A> the type of elements in the stream
     * @param stream the stream to collect elements from
     * @param generator a function that creates arrays of type A[] of a given size
     * @return a typed array containing all elements from the stream
     */
    @Override
    public <A> A[] collectToArray(final Stream<A> stream, final _IIntFunction<A[]> generator) {
        final _IBinaryOperator<_IList<A>> listCombiner = (list1, list2) ->  {
            list1.addAll(list2);
            return list1;
        };
        // Collects the same way as the untyped overload. Only the finisher differs: it passes the
        // caller's generator to the list, so the array gets the caller's component type instead of
        // Object.
        return stream.collect(_ICollector.of(() -> _HandlerCollection.factory().<A>newArrayList(),
                _IList::add,
                listCombiner,
                list -> list.toArray(generator)
        ));
    }

    /**
     * Wraps a Stream into a standard Java Stream API stream.
     *
     * <p>This method creates a Java Stream API compatible wrapper that allows
     * the internal stream to be used with standard Java stream operations.
     *
     * @param <A> the type of elements in the stream
     * @param upstream the internal stream to wrap
     * @return a Java Stream API compatible stream view of the internal stream
     * @see APIStream
     */
    @Override
    public  <A> java.util.stream.Stream<A> newApiStream(final Stream<A> upstream) {
        // Each call creates a new adapter around the given stream; nothing is cached between
        // calls.
        return new APIStream<>(upstream);
    }

    /**
     * Creates a distinct stream that filters out duplicate elements.
     *
     * <p>This stream operation removes duplicate elements from the upstream
     * based on the provided equality predicate and hash function.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param equalPredicate predicate used to test for element equality
     * @param hashCodeFunction function used to compute hash codes for elements
     * @return a new distinct stream
     * @see DistinctStream
     */
    @Override
    public <T> Stream<T> newDistinctStream(
        final _IUp<T> up,
        final _IBiPredicate<T, T> equalPredicate,
        final _IToIntFunction<T> hashCodeFunction
    ) {
        // A new set is made for every call, so each distinct stream keeps its own record of
        // elements already seen and nothing carries over between streams. Duplicates are judged by
        // the caller's predicate and hash function, not by the elements' own equals and hashCode.
        // As in any hash-based set, elements the predicate calls equal should get the same hash
        // value.
        return new DistinctStream<>(
                up,
                new HashSet<>(
                        0,
                        0.0f,
                        equalPredicate,
                        hashCodeFunction
                )
        );
    }

    /**
     * Creates a filtered stream that only passes elements matching a predicate.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param predicate test to apply on each element
     * @return a new filtered stream
     * @see FilterStream
     */
    @Override
    public <T> Stream<T> newFilterStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        return new FilterStream<>(up, predicate);
    }
    
    /**
     * Creates an unordered stream that may process elements in any order.
     *
     * @param <A> the type of elements in the stream
     * @param up the upstream source
     * @return a new unordered stream
     * @see UnorderedStream
     */
    @Override
    public <A> Stream<A> newUnorderedStream(final _IUp<A> up) {
        return new UnorderedStream<>(up);
    }
    
    /**
     * Creates a takeWhile stream that takes elements while a predicate is true.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param predicate predicate to test elements
     * @param isInclusive whether the boundary element is included
     * @return a new takeWhile stream
     * @see TakeWhileStream
     */
    @Override
    public <T> Stream<T> newTakeWhileStream(final _IUp<T> up, final _IPredicate<T> predicate, final boolean isInclusive) {
        // A fresh flag, starting true, is created for every call, so each takeWhile stream keeps
        // its own state. Sharing one flag between streams would let one stream's progress change
        // another's.
        return new TakeWhileStream<>(up, predicate, new NutAtomicBoolean(true), isInclusive);
    }
    
    /**
     * Creates a stream that executes an action when closed.
     *
     * @param <A> the type of elements in the stream
     * @param up the upstream source
     * @param runnable action to execute on close
     * @return a new on-close stream
     * @see OnCloseStream
     */
    @Override
    public <A> Stream<A> newOnCloseStream(final _IUp<A> up, final _IRunnable runnable) {
        return new OnCloseStream<>(up, runnable);
    }    
    
    /**
     * Creates a dropWhile stream that drops elements while a predicate is true.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param predicate predicate to test elements
     * @param isInclusive whether the boundary element is included
     * @return a new dropWhile stream
     * @see DropWhileStream
     */
    @Override
    public <T> Stream<T> newDropWhileStream(final _IUp<T> up, final _IPredicate<T> predicate, final boolean isInclusive) {
        // Like takeWhile, each dropWhile stream gets its own flag, created true, so no state is
        // shared between streams built by separate calls.
        return new DropWhileStream<>(up, predicate, new NutAtomicBoolean(true) , isInclusive);
    }

    /**
     * Creates a closing stream.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @return a new closing stream
     * @see ClosingStream
     */
    @Override
    public <T> Stream<T> newClosingStream(final _IUp<T> up) {
        return new ClosingStream<>(up);
    }

    /**
     * Creates a limit stream that limits the number of elements.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param maxSize maximum number of elements to process
     * @return a new limit stream
     * @see LimitStream
     */
    @Override
    public <T> Stream<T> newLimitStream(final _IUp<T> up, final NutAtomicLong maxSize) {
        // The caller's NutAtomicLong goes to the stream directly rather than a new one being made
        // here, unlike the flags of takeWhile and dropWhile. Whoever supplies it therefore decides
        // whether it is shared with anything else.
        return new LimitStream<>(up, maxSize);
    }

    /**
     * Creates a map stream that transforms elements using a mapping function.
     *
     * @param <T> the type of elements in the upstream
     * @param <A> the type of elements in the result stream
     * @param up the upstream source
     * @param mapper function to transform elements
     * @return a new mapped stream
     * @see MapStream
     */
    @Override
    public <T, A> Stream<A> newMapStream(final _IUp<T> up, final _IFunction<T, A> mapper) {
        return new MapStream<>(up, mapper);
    }
    
    /**
     * Creates a filtered stream using instance cast.
     *
     * @param <T> the type of elements in the upstream
     * @param <A> the type of elements in the result stream
     * @param up the upstream source
     * @param castedType the type converter for the target type
     * @param fallbackMapper fallback mapping function
     * @return a new filtered instance cast stream
     * @see FilterInstanceCastStream
     */
    @Override
    public <T, A> Stream<A> newFilterInstanceCastStream(final _IUp<T> up, final _L_ITypeConverter<A> castedType, final _IFunction<T, A> fallbackMapper) {
        return new FilterInstanceCastStream<>(up, castedType, fallbackMapper);
    }
    
    /**
     * Creates a filtered stream using equality cast.
     *
     * @param <T> the type of elements in the upstream
     * @param <A> the type of elements in the result stream
     * @param up the upstream source
     * @param castedType the type converter for the target type
     * @param fallbackMapper fallback mapping function
     * @return a new filtered equality cast stream
     * @see FilterEqualsCastStream
     */
    @Override
    public <T, A> Stream<A> newFilterEqualsCastStream(final _IUp<T> up, final _L_ITypeConverter<A> castedType, final _IFunction<T, A> fallbackMapper) {
        return new FilterEqualsCastStream<>(up, castedType, fallbackMapper);
    }

    /**
     * Creates a map multi stream that can emit multiple elements per input element.
     *
     * @param <A> the type of elements in the upstream
     * @param <B> the type of elements in the result stream
     * @param up the upstream source
     * @param mapper bi-consumer that can emit multiple values
     * @return a new map multi stream
     * @see MapMultiStream
     */
    @Override
    public <A, B> Stream<B> newMapMultiStream(final _IUp<A> up, final _IBiConsumer<A, _IConsumer<B>> mapper) {
        return new MapMultiStream<>(up, mapper);
    }

    /**
     * Creates a flat map stream that flattens nested streams.
     *
     * @param <T> the type of elements in the upstream
     * @param <A> the type of elements in the result stream
     * @param <B> the type of nested streams (extends Stream)
     * @param up the upstream source
     * @param flatMapper function that maps elements to streams
     * @return a new flat map stream
     * @see FlatMapStream
     */
    @Override
    public <T, A, B extends Stream<A>> Stream<A> newFlatMapStream(final _IUp<T> up, final _IFunction<T, B> flatMapper) {
        return new FlatMapStream<>(up, flatMapper);
    }
    
    /**
     * Creates a tap stream that executes an action on each element without consuming them.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param action action to execute on each element
     * @return a new tap stream
     * @see TapStream
     */
    @Override
    public <T> Stream<T> newTapStream(final _IUp<T> up, final _IConsumer<T> action) {
        return new TapStream<>(up, action);
    }
    
    /**
     * Creates a skip stream that skips a specified number of elements.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param maxSize number of elements to skip
     * @return a new skip stream
     * @see SkipStream
     */
    @Override
    public <T> Stream<T> newSkipStream(final _IUp<T> up, final NutAtomicLong maxSize) {
        // As with limit, the counter comes from the caller and is handed on directly; none is
        // created here.
        return new SkipStream<>(up, maxSize);
    }

    /**
     * Creates a sorted stream that orders elements according to a comparator.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param comparator comparator to define element ordering
     * @return a new sorted stream
     * @see SortedStream
     */
    @Override
    public <T> Stream<T> newSortedStream(final _IUp<T> up, final _IComparator<T> comparator) {
        return new SortedStream<>(up, comparator);
    }

    /**
     * Creates a stream processor that can be parallel or sequential based on the upstream setting.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source whose parallel setting determines the processor type
     * @return either a parallel or sequential processor stream based on the upstream's parallel setting
     * @see ParallelProcessorStream
     * @see SequentialProcessorStream
     * @see _IUp#isParallel()
     */
    @Override
    public <T> Stream<T> newProcessorStream(final _IUp<T> up) {
        // The kind of processor is chosen once, from up.isParallel() at the time of this call. The
        // returned object is one class or the other and does not switch afterwards.
        return up.isParallel() ? new ParallelProcessorStream<>(up) : new SequentialProcessorStream<>(up);
    }

    /**
     * Creates a terminal count stream that counts elements.
     *
     * @param <T> the type of elements in the upstream
     * @param up the upstream source
     * @return a new terminal count stream
     * @see CountStream
     */
    @Override
    public <T> _ITerminal<Long> newCountStream(final _IUp<T> up) {
        return new CountStream<>(up);
    }

    /**
     * Creates a terminal find stream.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @return a new terminal find stream
     * @see FindStream
     */
    @Override
    public <T> _ITerminal<ReduceBuilder<T>> newFindStream(final _IUp<T> up) {
        return new FindStream<>(up);
    }

    /**
     * Creates a terminal forEach stream that executes an action on each element.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param action action to execute on each element
     * @return a new terminal forEach stream
     * @see ForEachStream
     */
    @Override
    public <T> _ITerminal<Object> newForEachStream(final _IUp<T> up, final _IConsumer<T> action) {
        return new ForEachStream<>(up, action);
    }

    /**
     * Creates a terminal none match stream that checks if no elements match a predicate.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param predicate predicate to test elements
     * @return a new terminal none match stream
     * @see NoneMatchStream
     */
    @Override
    public <T> _ITerminal<Boolean> newNoneMatchStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        return new NoneMatchStream<>(up, predicate);
    }

    /**
     * Creates a terminal all match stream that checks if all elements match a predicate.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param predicate predicate to test elements
     * @return a new terminal all match stream
     * @see AllMatchStream
     */
    @Override
    public <T> _ITerminal<Boolean> newAllMatchStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        return new AllMatchStream<>(up, predicate);
    }

    /**
     * Creates a terminal all match non-empty stream.
     *
     * <p>This stream operation checks if all elements in a stream match a predicate
     * and returns the result as a StreamMatch.
     *
     * @param <A> the type of elements in the stream
     * @param up the upstream source
     * @param predicate predicate to test elements
     * @return a new terminal all match stream that returns StreamMatch result
     * @see AllMatchNonEmptyStream
     */
    @Override
    public <A> _ITerminal<StreamMatch> newAllMatchNonEmptyStream(final _IUp<A> up, final _IPredicate<A> predicate) {
        return new AllMatchNonEmptyStream<>(up, predicate);
    }

    /**
     * Creates a terminal none match non-empty stream.
     *
     * <p>This stream operation checks if no elements in a stream match a predicate
     * and returns the result as a StreamMatch.
     *
     * @param <A> the type of elements in the stream
     * @param up the upstream source
     * @param predicate predicate to test elements
     * @return a new terminal none match stream that returns StreamMatch result
     * @see NoneMatchNonEmptyStream
     */
    @Override
    public <A> _ITerminal<StreamMatch> newNoneMatchNonEmptyStream(final _IUp<A> up, final _IPredicate<A> predicate) {
        return new NoneMatchNonEmptyStream<>(up, predicate);
    }

    /**
     * Creates a terminal any match stream.
     *
     * <p>This stream operation checks if any element in a stream matches a predicate
     * and returns a boolean result indicating if a match was found.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param predicate predicate to test elements
     * @return a new terminal any match stream that returns boolean result
     * @see AnyMatchStream
     */
    @Override
    public <T> _ITerminal<Boolean> newAnyMatchStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        return new AnyMatchStream<>(up, predicate);
    }

    /**
     * Creates a terminal min stream that finds the minimum element.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param comparator comparator to define element ordering
     * @return a new terminal min stream
     * @see MinStream
     */
    @Override
    public <T> _ITerminal<ReduceBuilder<T>> newMinStream(final _IUp<T> up, final _IComparator<T> comparator) {
        return new MinStream<>(up, comparator);
    }

    /**
     * Creates a terminal max stream that finds the maximum element.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param comparator comparator to define element ordering
     * @return a new terminal max stream
     * @see MaxStream
     */
    @Override
    public <T> _ITerminal<ReduceBuilder<T>> newMaxStream(final _IUp<T> up, final _IComparator<T> comparator) {
        return new MaxStream<>(up, comparator);
    }

    /**
     * Creates a terminal collect stream that applies a collector.
     *
     * @param <T> the type of elements in the stream
     * @param <A> the type of the terminal result
     * @param <B> the third type parameter of the collector
     * @param up the upstream source
     * @param collector collector to apply
     * @return a new terminal collect stream
     * @see CollectStream
     */
    @Override
    public <T, A, B> _ITerminal<A> newCollectStream(final _IUp<T> up, final _ICollector<T, A, B> collector) {
        return new CollectStream<>(up, collector);
    }

    /**
     * Creates a terminal reduce stream that applies an accumulator function.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param accumulator function for combining elements
     * @return a new terminal reduce stream
     * @see ReduceStream
     */
    @Override
    public <T> _ITerminal<ReduceBuilder<T>> newReduceStream(final _IUp<T> up, final _IBinaryOperator<T> accumulator) {
        // With no identity there may be no result, so this returns a ReduceBuilder rather than a
        // plain T, the same shape as find, min and max.
        return new ReduceStream<>(up, accumulator);
    }

    /**
     * Creates a terminal reduce identity stream.
     *
     * @param <T> the type of elements in the stream
     * @param up the upstream source
     * @param identity the identity value
     * @param accumulator function for combining elements
     * @return a new terminal reduce identity stream
     * @see ReduceIdentityStream
     */
    @Override
    public <T> _ITerminal<T> newReduceIdentityStream(final _IUp<T> up, final T identity, final _IBinaryOperator<T> accumulator) {
        return new ReduceIdentityStream<>(up, identity, accumulator);
    }

    /**
     * Creates an intermediate collect stream.
     *
     * @param <A> the type of elements in the upstream
     * @param up the upstream source
     * @return a new intermediate collect stream
     * @see IntermediateCollectStream
     */
    @Override
    public <A> Stream<A> newIntermediateCollectStream(final _IUp<A> up) {
        return new IntermediateCollectStream<>(up);
    }

    /**
     * Creates a terminal reduce identity combiner stream.
     *
     * @param <T> the type of elements in the upstream
     * @param <A> the type of the accumulation result
     * @param up the upstream source
     * @param identity the identity value
     * @param accumulator function for combining elements with identity
     * @return a new terminal reduce identity combiner stream
     * @see ReduceIdentityCombinerStream
     */
    @Override
    public <T, A> _ITerminal<A> newReduceIdentityCombinerStream(final _IUp<T> up, final A identity, final _IBiFunction<A, T, A> accumulator) {
        // Despite the name, no combiner is passed here; only the identity and the accumulator
        // reach the stream.
        return new ReduceIdentityCombinerStream<>(up, identity, accumulator);
    }

    /**
     * Creates a starting stream from an ISpliterator.
     *
     * @param <T> the type of elements in the stream
     * @param spliterator the spliterator to use as source
     * @param isParallel whether the stream should be parallel
     * @param cancel atomic cancellation flag of the stream
     * @return a new starting stream
     * @see StartingStream
     */
    @Override
    public <T> Stream<T> newStartingStream(
            final _ISpliterator<T> spliterator,
            final boolean isParallel,
            final NutAtomicBoolean cancel
    ) {
        // The cancellation flag is taken from the caller, not created here, so the caller keeps a
        // handle on the same NutAtomicBoolean the stream uses.
        return new StartingStream<>(
                spliterator,
                isParallel,
                cancel
        );
    }

}
