/*
 * Forwards the stream operations it overrides to a wrapped Stream, while keeping the subclass's
 * own stream type for operations that leave the element type unchanged. Filtering, trimming,
 * sorting, limiting and similar steps pass the wrapped result to newBox, so chains keep returning
 * C. Operations that change the element type, such as map or flatMap, and operations returning
 * plain values hand back the wrapped stream's result directly. Running points the wrapped stream's
 * downstream at this box's executor, which forwards each element through downstream().
 */
package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.handler._HandlerObject;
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
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;

public abstract class BoxStream<T, C extends Stream<T>> extends Stream<T>
{
    /**
     * Stream that every call is delegated to; it is fixed at construction after being checked by
     * _HandlerObject.requireNonNull.
     */
    private final Stream<T> internalStream;

    public BoxStream( final Stream<T>stream )
    {
        this.internalStream = _HandlerObject.requireNonNull( stream );
    }

    @Override
    public <A, B extends Stream<A>> Stream<A> flatMap( final _IFunction<T, B> mapper )
    {
        // flatMap changes the element type, so C cannot describe the result, and the wrapped
        // stream's own result is returned without newBox.
        return internalStream.flatMap( mapper );
    }

    @Override
    public boolean isClosing()
    {
        return internalStream.isClosing();
    }

    @Override
    public boolean isClosed()
    {
        return internalStream.isClosed();
    }

    @Override
    public <A> Stream<A> map( final _IFunction<T, A> mapper )
    {
        // For the same reason as flatMap, mapping to A leaves the box type behind, and later calls
        // in the chain act on the plain wrapped result.
        return internalStream.map( mapper );
    }

    @Override
    public <A> Stream<A> filterInstanceCast( final _L_ITypeConverter<A> typeConverter )
    {
        // The cast filters produce Stream<A>, so they also bypass newBox; the overloads with a
        // fallback mapper pass it along unchanged.
        return internalStream.filterInstanceCast( typeConverter );
    }

    @Override
    public <A> Stream<A> filterInstanceCast( final _L_ITypeConverter<A> typeConverter , final _IFunction<T, A> fallbackMapper )
    {
        return internalStream.filterInstanceCast( typeConverter , fallbackMapper );
    }

    @Override
    public <A> Stream<A> filterEqualsCast( final _L_ITypeConverter<A> typeConverter )
    {
        return internalStream.filterEqualsCast( typeConverter );
    }

    @Override
    public <A> Stream<A> filterEqualsCast( final _L_ITypeConverter<A> typeConverter , final _IFunction<T, A> fallbackMapper )
    {
        return internalStream.filterEqualsCast( typeConverter , fallbackMapper );
    }

    @Override
    public C filter( final _IPredicate<T> predicate )
    {
        // newBox re-wraps the filtered wrapped stream, so the caller still receives C and can keep
        // using the subclass's own methods.
        return newBox( internalStream.filter( predicate ) );
    }

    @Override
    public C filterNull()
    {
        return newBox( internalStream.filterNull() );
    }

    @Override
    public C filterNonNull()
    {
        return newBox( internalStream.filterNonNull() );
    }

    @Override
    public C filterNot( final _IPredicate<T> predicate )
    {
        return newBox( internalStream.filterNot( predicate ) );
    }

    @Override
    public C takeWhile( final _IPredicate<T> predicate )
    {
        // The takeWhile and dropWhile variants, whether plain, negated or inclusive, keep the
        // element type and are boxed the same way.
        return newBox( internalStream.takeWhile( predicate ) );
    }

    @Override
    public C takeWhileNot( final _IPredicate<T> predicate )
    {
        return newBox( internalStream.takeWhileNot( predicate ) );
    }

    @Override
    public C takeWhileInclusive( final _IPredicate<T> predicate )
    {
        return newBox( internalStream.takeWhileInclusive( predicate ) );
    }

    @Override
    public C takeWhileInclusiveNot( final _IPredicate<T> predicate )
    {
        return newBox( internalStream.takeWhileInclusiveNot( predicate ) );
    }

    @Override
    public C dropWhile( final _IPredicate<T> predicate )
    {
        return newBox( internalStream.dropWhile( predicate ) );
    }

    @Override
    public C dropWhileNot( final _IPredicate<T> predicate )
    {
        return newBox( internalStream.dropWhileNot( predicate ) );
    }

    @Override
    public C dropWhileInclusive( final _IPredicate<T> predicate )
    {
        return newBox( internalStream.dropWhileInclusive( predicate ) );
    }

    @Override
    public C dropWhileInclusiveNot( final _IPredicate<T> predicate )
    {
        return newBox( internalStream.dropWhileInclusiveNot( predicate ) );
    }

    @Override
    public <A> Stream<A> mapMulti( final _IBiConsumer<T, _IConsumer<A>> mapper )
    {
        // mapMulti and mapToString change the element type, so they return the wrapped stream's
        // result directly.
        return internalStream.mapMulti( mapper );
    }

    @Override
    public Stream<String> mapToString()
    {
        return internalStream.mapToString();
    }

    @Override
    public C mapNull( final _ISupplier<T> supplier )
    {
        // mapNull keeps type T, so it is boxed; mapNonNull below can change the type to A and is
        // not.
        return newBox( internalStream.mapNull( supplier ) );
    }

    @Override
    public C mapNull( final T value )
    {
        return newBox( internalStream.mapNull( value ) );
    }

    @Override
    public <A> Stream<A> mapNonNull( final _IFunction<T, A> mapper )
    {
        return internalStream.mapNonNull( mapper );
    }

    @Override
    public <A> Stream<A> mapNonNull( final A value )
    {
        return internalStream.mapNonNull( value );
    }

    @Override
    public Optional<T> max()
    {
        return internalStream.max();
    }

    @Override
    public Optional<T> min()
    {
        return internalStream.min();
    }

    @Override
    public C distinct( final _IBiPredicate<T, T> equalPredicate , final _IToIntFunction<T> hashCodeFunction )
    {
        // Both forms of distinct are boxed; the two-argument form passes the caller's equality
        // test and hash function to the wrapped stream.
        return newBox( internalStream.distinct( equalPredicate , hashCodeFunction ) );
    }

    @Override
    public C distinct()
    {
        return newBox( internalStream.distinct() );
    }

    @Override
    public C limit( final long maxSize )
    {
        // limit, peek, tap, skip and both sorted forms keep T and are all re-wrapped with newBox.
        return newBox( internalStream.limit( maxSize ) );
    }

    @Override
    public C peek( final _IConsumer<T> action )
    {
        return newBox( internalStream.peek( action ) );
    }

    @Override
    public C tap( final _IConsumer<T> action )
    {
        return newBox( internalStream.tap( action ) );
    }

    @Override
    public C skip( final long n )
    {
        return newBox( internalStream.skip( n ) );
    }

    @Override
    public C sorted()
    {
        return newBox( internalStream.sorted() );
    }

    @Override
    public C sorted( final _IComparator<T> comparator )
    {
        return newBox( internalStream.sorted( comparator ) );
    }

    @Override
    public long count()
    {
        // count and the match queries return plain values straight from the wrapped stream.
        return internalStream.count();
    }

    @Override
    public boolean allMatch( final _IPredicate<T> predicate )
    {
        return internalStream.allMatch( predicate );
    }

    @Override
    public boolean allMatchNonEmpty( final _IPredicate<T> predicate )
    {
        return internalStream.allMatchNonEmpty( predicate );
    }

    @Override
    public boolean anyMatch( final _IPredicate<T> predicate )
    {
        return internalStream.anyMatch( predicate );
    }

    @Override
    public boolean noneMatch( final _IPredicate<T> predicate )
    {
        return internalStream.noneMatch( predicate );
    }

    @Override
    public boolean noneMatchNonEmpty( final _IPredicate<T> predicate )
    {
        return internalStream.noneMatchNonEmpty( predicate );
    }

    @Override
    public _ISpliterator<T> spliterator()
    {
        // The spliterator, iterator, collect and toArray results come from the wrapped stream, not
        // from this box.
        return internalStream.spliterator();
    }

    @Override
    public <A, B> B collect( final _ICollector<T, A, B> collector )
    {
        return internalStream.collect( collector );
    }

    @Override
    public <A> A collect( final _ISupplier<A> supplier , final _IBiConsumer<A, T> accumulator , final _IBiConsumer<A, A> combiner )
    {
        return internalStream.collect( supplier , accumulator , combiner );
    }

    @Override
    public Object[] toArray()
    {
        return internalStream.toArray();
    }

    @Override
    public T[] toArray( final _IIntFunction<T[]> generator )
    {
        return internalStream.toArray( generator );
    }

    @Override
    public Optional<T> findFirst()
    {
        return internalStream.findFirst();
    }

    @Override
    public Optional<T> findAny()
    {
        return internalStream.findAny();
    }

    @Override
    public void forEachNut( final _IConsumer<T> action )
    {
        // forEachNut and forEachOrderedNut run directly on the wrapped stream, so element order
        // follows its rules.
        internalStream.forEachNut( action );
    }

    @Override
    public void forEachOrderedNut( final _IConsumer<T> action )
    {
        internalStream.forEachOrderedNut( action );
    }

    @Override
    public Optional<T> max( final _IComparator<T> comparator )
    {
        return internalStream.max( comparator );
    }

    @Override
    public Optional<T> min( final _IComparator<T> comparator )
    {
        return internalStream.min( comparator );
    }

    @Override
    public Optional<T> reduce( final _IBinaryOperator<T> accumulator )
    {
        // The reduce, max, min, findFirst and findAny forms return the wrapped stream's Optional
        // or value unchanged.
        return internalStream.reduce( accumulator );
    }

    @Override
    public T reduce( final T identity , final _IBinaryOperator<T> accumulator )
    {
        return internalStream.reduce( identity , accumulator );
    }

    @Override
    public <A> A reduce( final A identity , final _IBiFunction<A, T, A> accumulator , final _IBinaryOperator<A> combiner )
    {
        return internalStream.reduce( identity , accumulator , combiner );
    }

    @Override
    public void close()
    {
        // close is only forwarded; isClosing and isClosed likewise read their state from the
        // wrapped stream.
        internalStream.close();
    }

    @Override
    public boolean isParallel()
    {
        return internalStream.isParallel();
    }

    @Override
    public int characteristics()
    {
        return internalStream.characteristics();
    }

    @Override
    public long estimatedSize()
    {
        return internalStream.estimatedSize();
    }

    @Override
    public boolean isSequential()
    {
        return internalStream.isSequential();
    }

    @Override
    public C onClose( final _IRunnable action )
    {
        // onClose registers the action on the wrapped stream and boxes the result, so the value
        // returned is again C.
        return newBox( internalStream.onClose( action ) );
    }

    @Override
    public C unordered()
    {
        return newBox( internalStream.unordered() );
    }

    @Override
    public boolean isEmpty()
    {
        return internalStream.isEmpty();
    }

    @Override
    public boolean nonEmpty()
    {
        return internalStream.nonEmpty();
    }

    @Override
    public boolean isOrdered()
    {
        return internalStream.isOrdered();
    }

    @Override
    public boolean isUnordered()
    {
        return internalStream.isUnordered();
    }

    @Override
    public C parallel()
    {
        // parallel and sequential switch the wrapped stream's mode and re-box it, so isParallel on
        // the new box reports the wrapped stream's setting.
        return newBox( internalStream.parallel() );
    }

    @Override
    public NutAtomicBoolean cancel()
    {
        // cancel hands back the wrapped stream's NutAtomicBoolean rather than one owned by the
        // box.
        return internalStream.cancel();
    }

    @Override
    public C sequential()
    {
        return newBox( internalStream.sequential() );
    }

    @Override
    public _IIterator<T> iterator()
    {
        return internalStream.iterator();
    }

    @Override
    public void run()
    {
        // setDown comes before run so that the wrapped stream's output is already connected to
        // executor() when the first element is emitted, and each emitted element is forwarded to
        // this box's downstream.
        internalStream.setDown(executor());
        internalStream.run();
    }

    @Override
    public C closing()
    {
        // closing and the no-argument collect keep T and are boxed like the filters.
        return newBox( internalStream.closing() );
    }

    @Override
    public C collect()
    {
        return newBox( internalStream.collect() );
    }

    /**
     * Subclasses build their own C around a wrapped stream; every type-preserving operation above
     * depends on it.
     */
    protected abstract C newBox( final Stream<T>box );
    protected _IDown<T> executor()
    {
        // Forwards each incoming element to downstream() when it arrives, looking the downstream
        // up on every call rather than once when the executor is created.
        return (incomingElement)->downstream().perform( incomingElement );
    }
}
