/*
 * Contract for a library stream that parallels java.util.stream.Stream, which api exposes. It adds
 * null mapping, type filtering through a converter, take and drop variants, tap, closing, and
 * extra terminal checks such as noneMatchNonEmpty and findOne. Intermediate steps return a stream
 * of the same or a mapped type, while terminal steps return a count, a boolean, an optional, an
 * array or a reduced value.
 */
package nut.java.portable.lib.common.lite.util.stream;

import nut.java.portable.lib.common.lite.core._L_I;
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
import nut.java.portable.lib.common.lite.util.optional._L_IOptional;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;

public interface _L_IStream<T> extends _L_I {

    <R> _L_IStream<R> map(_IFunction<T, R> mapper);

    _L_IStream<String> mapToString();

    <R> _L_IStream<R> mapMulti(_IBiConsumer<T, _IConsumer<R>> mapper);

    /**
     * The mapNull overloads differ only in how the value is given: by a supplier that the
     * implementation calls, or by a value fixed up front; mapNonNull follows the same pattern.
     */
    _L_IStream<T> mapNull(_ISupplier<T> supplier);

    _L_IStream<T> mapNull(T newValue);

    <R> _L_IStream<R> mapNonNull(_IFunction<T, R> mapper);

    <R> _L_IStream<R> mapNonNull(R newValue);

    /**
     * The no-argument max and min have comparator overloads further down, and all four return an
     * optional rather than a bare element.
     */
    _L_IOptional<T> max();

    _L_IOptional<T> min();

    <T1> _L_IStream<T1> filterInstanceCast(_L_ITypeConverter<T1> typeConverter, _IFunction<T, T1> fallbackMapper);

    <T1> _L_IStream<T1> filterEqualsCast(_L_ITypeConverter<T1> typeConverter, _IFunction<T, T1> fallbackMapper);

    <T1> _L_IStream<T1> filterInstanceCast(_L_ITypeConverter<T1> typeConverter);

    <T1> _L_IStream<T1> filterEqualsCast(_L_ITypeConverter<T1> typeConverter);

    _L_IStream<T> filter(_IPredicate<T> predicate);

    /**
     * The eight take and drop variants share one predicate shape; Not and Inclusive are encoded in
     * the method names rather than passed as flags.
     */
    _L_IStream<T> takeWhile(_IPredicate<T> predicate);

    _L_IStream<T> takeWhileNot(_IPredicate<T> predicate);

    _L_IStream<T> takeWhileInclusive(_IPredicate<T> predicate);

    _L_IStream<T> takeWhileInclusiveNot(_IPredicate<T> predicate);

    _L_IStream<T> dropWhile(_IPredicate<T> predicate);

    _L_IStream<T> dropWhileNot(_IPredicate<T> predicate);

    _L_IStream<T> dropWhileInclusive(_IPredicate<T> predicate);

    _L_IStream<T> dropWhileInclusiveNot(_IPredicate<T> predicate);

    /**
     * filterNull and filterNonNull take no argument, because their null test is fixed.
     */
    _L_IStream<T> filterNull();

    _L_IStream<T> filterNonNull();

    /**
     * Gives the standard java.util.stream.Stream for code outside the library.
     */
    java.util.stream.Stream<T> api();

    _L_IStream<T> filterNot(_IPredicate<T> predicate);

    _L_IStream<T> distinct();

    /**
     * This overload takes its own equality predicate and hash function, so elements can be
     * deduplicated without their equals and hashCode.
     */
    _L_IStream<T> distinct(_IBiPredicate<T, T> equalPredicate, _IToIntFunction<T> hashCodeFunction);

    _L_IStream<T> limit(long maxSize);

    /**
     * tap and peek both take a consumer and return a stream of the same element type.
     */
    _L_IStream<T> tap(_IConsumer<T> action);

    _L_IStream<T> peek(_IConsumer<T> action);

    _L_IStream<T> skip(long n);

    /**
     * The no-argument collect returns a stream, unlike the three-argument collect below, which
     * returns the container.
     */
    _L_IStream<T> collect();

    _L_IStream<T> sorted();

    _L_IStream<T> sorted(_IComparator<T> comparator);

    _L_IStream<T> closing();

    long count();

    boolean noneMatch(_IPredicate<T> predicate);

    boolean noneMatchNonEmpty(_IPredicate<T> predicate);

    boolean allMatch(_IPredicate<T> predicate);

    boolean allMatchNonEmpty(_IPredicate<T> predicate);

    boolean anyMatch(_IPredicate<T> predicate);

    _L_IOptional<T> findFirst();

    void forEachOrderedNut(_IConsumer<T> action);

    _L_IOptional<T> max(_IComparator<T> comparator);

    _L_IOptional<T> min(_IComparator<T> comparator);

    /**
     * Without an identity the result is an optional; with one it is a T; the three-argument form
     * accumulates into another type B and joins partial results with the combiner.
     */
    _L_IOptional<T> reduce(_IBinaryOperator<T> accumulator);

    T reduce(T identity, _IBinaryOperator<T> accumulator);

    <B> B reduce(B identity, _IBiFunction<B, T, B> accumulator, _IBinaryOperator<B> combiner);

    _L_IOptional<T> findAny();

    /**
     * findOne sits beside findFirst and findAny, and all three return an optional.
     */
    _L_IOptional<T> findOne();

    <A> A collect(_ISupplier<A> supplier, _IBiConsumer<A, T> accumulator, _IBiConsumer<A, A> combiner);

    Object[] toArray();

    /**
     * The generator gets an int and returns the T array, which fixes the runtime component type of
     * the result.
     */
    T[] toArray(_IIntFunction<T[]> generator);

    boolean isSequential();

    /**
     * Takes a runnable and returns a stream, so it can be chained with other steps.
     */
    _L_IStream<T> onClose(_IRunnable action);

    _L_IStream<T> unordered();

    boolean isEmpty();

    boolean nonEmpty();

    boolean isUnordered();
}
