/*
 * Pairs each element of a stream with a second, computed value and keeps both together as JoinRow
 * entries in internalStream, while presenting the whole thing as a Stream of the left values. The
 * static factories return functions that turn a Stream<TLeft> into a JoinStream: the mapper
 * supplies one right value per left (left, inner, right) or a stream of them (the flat variants),
 * and the variants differ in whether null lefts are dropped first and whether rows with a null
 * right survive. The inherited Stream operations act on each row's left value and the *Right
 * operations on its right value, but filters, sorts, limits and similar steps move whole rows, so
 * the two values stay paired. Intermediate steps wrap the new row stream through newJoin, terminal
 * steps project rows to one side and delegate, and state queries read internalStream directly.
 * When run, rows pass through executor, which hands only their left values to this stream's
 * downstream.
 */
package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.function.ComparatorBuilder;
import nut.java.portable.lib.common.function.ConsumerBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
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
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;

/**
 * Holds no elements itself: it extends Stream<TLeft> so it can be used wherever a left-value
 * stream is expected, and each overridden call is routed to internalStream.
 */
public class JoinStream<TLeft, TRight> extends Stream<TLeft> {

    /**
     * Set once and never reassigned, so each transforming call returns a new JoinStream around a
     * new row stream instead of altering this object.
     */
    private final Stream<JoinRow<TLeft, TRight>> internalStream;

    /**
     * Accepts any row stream, so a pipeline obtained from mapToRow, for example, can be wrapped
     * again.
     */
    public JoinStream(Stream<JoinRow<TLeft, TRight>> internalStream) {
        this.internalStream = internalStream;
    }


    /**
     * Left outer join: null lefts are dropped before the mapper runs, each remaining left yields
     * exactly one row, and a null mapper result is kept as the right value. Example: lefts [a,
     * null, b] with mapper a->1, b->null give rows (a,1) and (b,null).
     */
    public static <TLeft, TRight> _IFunction<Stream<TLeft>, JoinStream<TLeft, TRight>> left(_IFunction<TLeft, TRight> mapper) {
        return stream -> new JoinStream<>(
                stream.filterNonNull()
                        .map(newJoinRow(mapper))
        );
    }

    /**
     * Same pipeline as left followed by filterNonNullRight, so only lefts whose mapper result is
     * non-null survive; with the example above only (a,1) remains.
     */
    public static <TLeft, TRight> _IFunction<Stream<TLeft>, JoinStream<TLeft, TRight>> inner(_IFunction<TLeft, TRight> mapper) {
        return stream -> new JoinStream<>(
                stream.filterNonNull()
                        .map(newJoinRow(mapper))
        ).filterNonNullRight();
    }

    /**
     * Unlike left and inner, null lefts are not filtered out, so the mapper is also called with
     * null and must tolerate it; a row is kept only when the mapper returns non-null, so (null, x)
     * appears if mapper(null) gives x.
     */
    public static <TLeft, TRight> _IFunction<Stream<TLeft>, JoinStream<TLeft, TRight>> right(_IFunction<TLeft, TRight> mapper) {
        return stream -> new JoinStream<>(
                stream.<JoinRow<TLeft, TRight>>map(newJoinRow(mapper))
        ).filterNonNullRight();
    }


    /**
     * Each non-null left produces one row per element of the mapper's stream, or a single (left,
     * null) row when that stream is null or empty. Example: a->[1,2] and b->empty give (a,1),
     * (a,2), (b,null).
     */
    public static <TLeft, TRight> _IFunction<Stream<TLeft>, JoinStream<TLeft, TRight>> flatLeft(_IFunction<TLeft, Stream<TRight>> mapper) {
        return stream -> new JoinStream<>(
                stream.filterNonNull()
                        .mapMulti(newFlatJoinRows(mapper))
        );
    }

    /**
     * Drops the placeholder rows, so the same example leaves only (a,1) and (a,2); an element that
     * is itself null in the mapper's stream is dropped as well.
     */
    public static <TLeft, TRight> _IFunction<Stream<TLeft>, JoinStream<TLeft, TRight>> flatInner(_IFunction<TLeft, Stream<TRight>> mapper) {
        return stream -> new JoinStream<>(
                stream.filterNonNull()
                        .mapMulti(newFlatJoinRows(mapper))
        ).filterNonNullRight();
    }

    /**
     * Null lefts reach the mapper too, and rows with a null right are removed afterwards,
     * including the placeholder rows.
     */
    public static <TLeft, TRight> _IFunction<Stream<TLeft>, JoinStream<TLeft, TRight>> flatRight(_IFunction<TLeft, Stream<TRight>> mapper) {
        return stream -> new JoinStream<>(
                stream.<JoinRow<TLeft, TRight>>mapMulti(newFlatJoinRows(mapper))
        ).filterNonNullRight();
    }


    /**
     * Builds the per-element function used by left, inner and right. mapper goes through
     * _HandlerObject.requireNonNull inside the lambda, so that step runs each time a row is built
     * rather than once when the factory is called.
     */
    protected static <TLeft, TRight> _IFunction<TLeft, JoinRow<TLeft, TRight>> newJoinRow(_IFunction<TLeft, TRight> mapper) {
        return left -> new JoinRow<>(
                left,
                _HandlerObject
                        .requireNonNull(mapper)
                        .exec(left)
        );
    }

    /**
     * Builds the mapMulti emitter used by the flat factories: for one left it drains the mapper's
     * stream, sending a JoinRow per element to consumer, and falls back to one (left, null) row
     * when nothing was sent, so no left is lost at this stage.
     */
    protected static <TLeft, TRight> _IBiConsumer<TLeft, _IConsumer<JoinRow<TLeft, TRight>>> newFlatJoinRows(_IFunction<TLeft, Stream<TRight>> mapper) {
        return (left, consumer) -> {
            // A lambda cannot assign a captured local, so this mutable holder records whether at
            // least one row was emitted; a fresh holder is made per left, so rows of different
            // lefts never share it.
            var present = new NutAtomicBoolean();

            // A null stream from the mapper is treated like an empty one, which leads to the
            // (left, null) fallback below.
            Optional
                    .ofNullable(
                            _HandlerObject
                                    .requireNonNull(mapper)
                                    .exec(left)
                    ).orElseGet(Stream::empty)
                    .sequential()
                    .map(right -> {
                        // Set for every element, including null ones, so a mapper stream of [null]
                        // emits (left, null) once and skips the fallback; the output then matches
                        // that of an empty stream.
                        present.setTrue();
                        return new JoinRow<>(left, right);
                    })
                    .forEachNut(consumer);

            // Checked after forEachNut has drained the inner stream; if nothing was sent, one
            // placeholder row keeps the left in the output, to be removed later by
            // filterNonNullRight in the inner and right variants.
            if (present.isFalse()) {
                consumer.perform(new JoinRow<>(left, null));
            }
        };
    }


    //Access right value & build complex join queries.

    public Stream<JoinRow<TLeft, TRight>> mapToRow() {
        // Returns internalStream itself, not a new wrapper, so callers can work on rows with both
        // values; anything done to it acts on the same pipeline this JoinStream reads.
        return internalStream;
    }


    /**
     * Right values are projected, mapped and handed to streamMapper through box, so the result
     * carries no left values.
     */
    public <A, B extends Stream<A>> B mapToBoxRight(_IFunction<TRight, A> mapper, _IFunction<Stream<A>, B> streamMapper) {
        return internalStream
                .map(JoinRow::right)
                .map(mapper)
                .box(streamMapper);
    }

    /**
     * mapper receives the plain stream of right values; the row pairing is gone in what it
     * returns.
     */
    public <A extends Stream<TRight>> A boxRight(_IFunction<Stream<TRight>, A> mapper) {
        return mapper.exec(
                internalStream
                        .map(JoinRow::right)
        );
    }

    /**
     * The row function comes from JoinRowFunctionBuilder.flatRight, so one row may become several;
     * the result keeps TLeft while the right side becomes A.
     */
    public <A, B extends Stream<A>> JoinStream<TLeft, A> flatMapRight(_IFunction<TRight, B> mapper) {
        return newJoin(
                internalStream
                        .flatMap(JoinRowFunctionBuilder.flatRight(mapper))
        );
    }

    /**
     * Only the right side changes type; the row function comes from JoinRowFunctionBuilder.right
     * and the left values stay in the result's TLeft slot.
     */
    public <A> JoinStream<TLeft, A> mapRight(_IFunction<TRight, A> mapper) {
        return newJoin(
                internalStream
                        .map(JoinRowFunctionBuilder.right(mapper))
        );
    }


    /**
     * PredicateBuilder.test pairs the JoinRow::right extractor with predicate, so the predicate
     * sees right values while whole rows are kept or dropped and lefts stay attached. After left
     * or flatLeft a right may be null, so predicate must handle null.
     */
    public JoinStream<TLeft, TRight> filterRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .filter(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * Keeps the rows for which the right-value predicate does not hold, through filterNot on
     * internalStream.
     */
    public JoinStream<TLeft, TRight> filterNotRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .filterNot(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * The stop point is decided on right values but applies to rows, so after a flat join it can
     * fall between two rows of the same left.
     */
    public JoinStream<TLeft, TRight> takeWhileRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .takeWhile(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * Negated counterpart of takeWhileRight, delegated to takeWhileNot on rows with the same
     * right-value test.
     */
    public JoinStream<TLeft, TRight> takeWhileNotRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .takeWhileNot(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * Delegates to takeWhileInclusive on rows; the test reads only the right value.
     */
    public JoinStream<TLeft, TRight> takeWhileInclusiveRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .takeWhileInclusive(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * Same as takeWhileInclusiveRight but through takeWhileInclusiveNot on internalStream.
     */
    public JoinStream<TLeft, TRight> takeWhileInclusiveNotRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .takeWhileInclusiveNot(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * Rows are dropped or kept as whole units, so a left whose rows straddle the switch point can
     * be split between the dropped and the kept part.
     */
    public JoinStream<TLeft, TRight> dropWhileNotRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .dropWhileNot(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * Delegates to dropWhile on rows, testing each row's right value.
     */
    public JoinStream<TLeft, TRight> dropWhileRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .dropWhile(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * Delegates to dropWhileInclusiveNot on rows with the right-value test.
     */
    public JoinStream<TLeft, TRight> dropWhileInclusiveNotRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .dropWhileInclusiveNot(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }

    /**
     * Delegates to dropWhileInclusive on rows with the right-value test.
     */
    public JoinStream<TLeft, TRight> dropWhileInclusiveRight(_IPredicate<TRight> predicate) {
        return newJoin(
                internalStream
                        .dropWhileInclusive(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        predicate
                                )
                        )
        );
    }


    /**
     * action receives right values; the returned stream still carries full rows, so lefts remain
     * available after the peek.
     */
    public JoinStream<TLeft, TRight> peekRight(_IConsumer<TRight> action) {
        return newJoin(
                internalStream
                        .peek(
                                ConsumerBuilder.perform(
                                        JoinRow::right,
                                        action
                                )
                        )
        );
    }

    /**
     * Same as peekRight but through internalStream.tap.
     */
    public JoinStream<TLeft, TRight> tapRight(_IConsumer<TRight> action) {
        return newJoin(
                internalStream
                        .tap(
                                ConsumerBuilder.perform(
                                        JoinRow::right,
                                        action
                                )
                        )
        );
    }

    /**
     * The cast fixes the key extractor's type to JoinRow to TRight so ComparatorBuilder.compare
     * can pair it with comparator; rows are reordered as whole units.
     */
    @SuppressWarnings("unchecked")
    public JoinStream<TLeft, TRight> sortedRight(_IComparator<TRight> comparator) {
        return newJoin(
                internalStream
                        .sorted(
                                ComparatorBuilder.compare(
                                        (_IFunction<JoinRow<TLeft, TRight>, TRight>) JoinRow::right,
                                        comparator
                                )
                        )
        );
    }


    /**
     * Tested once per row, not per distinct left: after a flat join a left with rights [1,2]
     * contributes two tests.
     */
    public boolean allMatchRight(_IPredicate<TRight> predicate) {
        return internalStream
                .allMatch(
                        PredicateBuilder.test(
                                JoinRow::right,
                                predicate
                        )
                );
    }

    /**
     * Delegates to allMatchNonEmpty on rows; placeholder rows from a left join hand the predicate
     * a null right.
     */
    public boolean allMatchNonEmptyRight(_IPredicate<TRight> predicate) {
        return internalStream
                .allMatchNonEmpty(
                        PredicateBuilder.test(
                                JoinRow::right,
                                predicate
                        )
                );
    }

    /**
     * Right-value test applied through anyMatch on rows.
     */
    public boolean anyMatchRight(_IPredicate<TRight> predicate) {
        return internalStream
                .anyMatch(
                        PredicateBuilder.test(
                                JoinRow::right,
                                predicate
                        )
                );
    }

    /**
     * Right-value test applied through noneMatch on rows.
     */
    public boolean noneMatchRight(_IPredicate<TRight> predicate) {
        return internalStream
                .noneMatch(
                        PredicateBuilder.test(
                                JoinRow::right,
                                predicate
                        )
                );
    }

    /**
     * Right-value test applied through noneMatchNonEmpty on rows.
     */
    public boolean noneMatchNonEmptyRight(_IPredicate<TRight> predicate) {
        return internalStream
                .noneMatchNonEmpty(
                        PredicateBuilder.test(
                                JoinRow::right,
                                predicate
                        )
                );
    }


    /**
     * Rows are projected to right values before collecting, so after a left join the unmatched
     * lefts contribute null entries.
     */
    public <A, B> B collectRight(_ICollector<TRight, A, B> collector) {
        return internalStream
                .map(JoinRow::right)
                .collect(collector);
    }

    /**
     * Supplier, accumulator and combiner work on right values only; lefts are discarded by the
     * projection.
     */
    public <A> A collectRight(_ISupplier<A> supplier, _IBiConsumer<A, TRight> accumulator, _IBiConsumer<A, A> combiner) {
        return internalStream
                .map(JoinRow::right)
                .collect(supplier, accumulator, combiner);
    }


    /**
     * generator must produce a TRight[]; there is one entry per row, including rows with a null
     * right.
     */
    public TRight[] toArrayRight(_IIntFunction<TRight[]> generator) {
        return internalStream
                .map(JoinRow::right)
                .toArray(generator);
    }


    /**
     * Right values, including nulls from unmatched lefts, are passed to action.
     */
    public void forEachNutRight(_IConsumer<TRight> action) {
        internalStream
                .map(JoinRow::right)
                .forEachNut(action);
    }

    /**
     * Ordered counterpart, delegating to forEachOrderedNut on the projected right values.
     */
    public void forEachOrderedNutRight(_IConsumer<TRight> action) {
        internalStream
                .map(JoinRow::right)
                .forEachOrderedNut(action);
    }


    /**
     * comparator receives right values and, after a left join, may be handed null.
     */
    public Optional<TRight> maxRight(_IComparator<TRight> comparator) {
        return internalStream
                .map(JoinRow::right)
                .max(comparator);
    }

    /**
     * Minimum over the projected right values using comparator.
     */
    public Optional<TRight> minRight(_IComparator<TRight> comparator) {
        return internalStream
                .map(JoinRow::right)
                .min(comparator);
    }


    /**
     * Reduction runs on right values only; the rows' lefts are dropped by the projection.
     */
    public Optional<TRight> reduceRight(_IBinaryOperator<TRight> accumulator) {
        return internalStream
                .map(JoinRow::right)
                .reduce(accumulator);
    }

    /**
     * identity and accumulator are applied to right values, one per row.
     */
    public TRight reduceRight(TRight identity, _IBinaryOperator<TRight> accumulator) {
        return internalStream
                .map(JoinRow::right)
                .reduce(identity, accumulator);
    }

    /**
     * accumulator folds right values into A and combiner merges partial results, all after the
     * projection.
     */
    public <A> A reduceRight(A identity, _IBiFunction<A, TRight, A> accumulator, _IBinaryOperator<A> combiner) {
        return internalStream
                .map(JoinRow::right)
                .reduce(identity, accumulator, combiner);
    }


    /**
     * JoinRowTypeConverter.right lifts the converter to rows, so the type test is made on the
     * right value while the left keeps type TLeft.
     */
    public <A> JoinStream<TLeft, A> filterInstanceCastRight(_L_ITypeConverter<A> typeConverter) {
        return newJoin(
                internalStream
                        .filterInstanceCast(
                                JoinRowTypeConverter.right(typeConverter)
                        )
        );
    }

    /**
     * fallbackMapper is lifted by JoinRowFunctionBuilder.right and works on right values of the
     * rows that filterInstanceCast passes to it.
     */
    public <A> JoinStream<TLeft, A> filterInstanceCastRight(_L_ITypeConverter<A> typeConverter, _IFunction<TRight, A> fallbackMapper) {
        return newJoin(
                internalStream
                        .filterInstanceCast(
                                JoinRowTypeConverter.right(typeConverter),
                                JoinRowFunctionBuilder.right(fallbackMapper)
                        )
        );
    }

    /**
     * Same lifting as filterInstanceCastRight, but through filterEqualsCast on internalStream.
     */
    public <A> JoinStream<TLeft, A> filterEqualsCastRight(_L_ITypeConverter<A> typeConverter) {
        return newJoin(
                internalStream
                        .filterEqualsCast(
                                JoinRowTypeConverter.right(typeConverter)
                        )
        );
    }

    /**
     * The converter and fallbackMapper are both lifted to rows, so the right side becomes A and
     * the left is untouched.
     */
    public <A> JoinStream<TLeft, A> filterEqualsCastRight(_L_ITypeConverter<A> typeConverter, _IFunction<TRight, A> fallbackMapper) {
        return newJoin(
                internalStream
                        .filterEqualsCast(
                                JoinRowTypeConverter.right(typeConverter),
                                JoinRowFunctionBuilder.right(fallbackMapper)
                        )
        );
    }


    /**
     * Keeps only rows with a null right; after left(mapper) this leaves the unmatched lefts, e.g.
     * (a,1),(b,null) becomes (b,null).
     */
    public JoinStream<TLeft, TRight> filterNullRight() {
        return newJoin(
                internalStream
                        .filter(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        _L_HandlerObject::isNull
                                )
                        )
        );
    }

    /**
     * Keeps rows with a non-null right; inner, right, flatInner and flatRight use it to drop
     * unmatched rows.
     */
    public JoinStream<TLeft, TRight> filterNonNullRight() {
        return newJoin(
                internalStream
                        .filter(
                                PredicateBuilder.test(
                                        JoinRow::right,
                                        _L_HandlerObject::nonNull
                                )
                        )
        );
    }


    /**
     * Uses _L_HandlerObject equality and hashing on right values.
     */
    public JoinStream<TLeft, TRight> distinctRight() {
        return distinctRight(
                _L_HandlerObject::equals,
                _L_HandlerObject::hashCode
        );
    }

    /**
     * Rows count as duplicates when their right values match, even if their lefts differ, so (a,1)
     * and (b,1) collapse into one row. equalPredicate and hashCodeFunction should agree: right
     * values that test equal need equal hash codes.
     */
    public JoinStream<TLeft, TRight> distinctRight(_IBiPredicate<TRight, TRight> equalPredicate, _IToIntFunction<TRight> hashCodeFunction) {
        return newJoin(
                internalStream
                        .distinct(
                                (a, b) -> equalPredicate.test(a.right(), b.right()),
                                a -> hashCodeFunction.exec(a.right())
                        )
        );
    }

    /**
     * Natural-order sort keyed on right values; left values move with their rows.
     */
    public JoinStream<TLeft, TRight> sortedRight() {
        return newJoin(
                internalStream
                        .sorted(
                                ComparatorBuilder.compare(JoinRow::right)
                        )
        );
    }

    /**
     * Spliterator over the projected right values of internalStream.
     */
    public _ISpliterator<TRight> spliteratorRight() {
        return internalStream
                .map(JoinRow::right)
                .spliterator();
    }


    /**
     * One element per row, so a left that produced several rows contributes several right values.
     */
    public Object[] toArrayRight() {
        return internalStream
                .map(JoinRow::right)
                .toArray();
    }

    @SuppressWarnings("unchecked")
    public Optional<TRight> findFirstRight() {
        // Projects to right values and takes the first, so the result belongs to the first row.
        return internalStream
                .map(JoinRow::right)
                .findFirst();
    }

    public Optional<TRight> findAnyRight() {
        // Any row's right value, taken from the projected stream.
        return internalStream
                .map(JoinRow::right)
                .findAny();
    }

    /**
     * Converts each right value with _L_HandlerObject::toString through mapRight; left values are
     * unchanged.
     */
    public JoinStream<TLeft, String> mapToStringRight() {
        return mapRight(
                _L_HandlerObject::toString
        );
    }

    public <A> JoinStream<TLeft, A> mapMultiRight(_IBiConsumer<TRight, _IConsumer<A>> mapper) {
        // JoinRowBiConsumerBuilder.right adapts mapper to rows; the right side becomes A and the
        // left type stays TLeft.
        return newJoin(
                internalStream
                        .mapMulti(JoinRowBiConsumerBuilder.right(mapper))
        );
    }

    public JoinStream<TLeft, TRight> mapNullRight(_ISupplier<TRight> supplier) {
        // The row function comes from JoinRowFunctionBuilder.nullRight; the right type stays
        // TRight and supplier is passed along rather than called here.
        return newJoin(
                internalStream
                        .map(
                                JoinRowFunctionBuilder.nullRight(supplier)
                        )
        );
    }

    public JoinStream<TLeft, TRight> mapNullRight(TRight value) {
        // value is captured once, so every call of the supplier returns the same instance.
        return mapNullRight(
                () -> value
        );
    }

    public <A> JoinStream<TLeft, A> mapNonNullRight(_IFunction<TRight, A> mapper) {
        // Built with JoinRowFunctionBuilder.nonNullRight; the right side changes type to A while
        // lefts stay.
        return newJoin(
                internalStream
                        .map(
                                JoinRowFunctionBuilder.nonNullRight(mapper)
                        )
        );
    }

    public <A> JoinStream<TLeft, A> mapNonNullRight(A value) {
        // The mapper ignores its input and returns value, so every row it maps shares the same A
        // instance.
        return mapNonNullRight(
                in -> value
        );
    }

    public Optional<TRight> maxRight() {
        // Natural-order maximum over the projected right values.
        return internalStream
                .map(JoinRow::right)
                .max();
    }

    public Optional<TRight> minRight() {
        // Natural-order minimum over the projected right values.
        return internalStream
                .map(JoinRow::right)
                .min();
    }

    public _IIterator<TRight> iteratorRight() {
        // Iterator over right values, one per row.
        return internalStream
                .map(JoinRow::right)
                .iterator();
    }


    @Override
    public <A, B extends Stream<A>> B mapToBox(_IFunction<TLeft, A> mapper, _IFunction<Stream<A>, B> streamMapper) {
        // Left values are projected, mapped and boxed, so the resulting stream carries no right
        // values.
        return internalStream
                .map(JoinRow::left)
                .map(mapper)
                .box(streamMapper);
    }

    @Override
    public <A extends Stream<TLeft>> A box(_IFunction<Stream<TLeft>, A> streamMapper) {
        // streamMapper receives the plain stream of lefts; the join structure ends here.
        return streamMapper.exec(
                internalStream
                        .map(JoinRow::left)
        );
    }

    @Override
    public <A, B extends Stream<A>> JoinStream<A, TRight> flatMap(_IFunction<TLeft, B> mapper) {
        // JoinRowFunctionBuilder.flatLeft expands each row by its left value; the return type
        // keeps TRight beside the new left type A.
        return newJoin(
                internalStream
                        .flatMap(
                                JoinRowFunctionBuilder.flatLeft(mapper)
                        )
        );
    }

    @Override
    public <A> JoinStream<A, TRight> map(_IFunction<TLeft, A> mapper) {
        // The explicit type arguments fix the old left, new left and right types of the row
        // function; only the left value is remapped.
        return newJoin(
                internalStream
                        .map(
                                JoinRowFunctionBuilder.<TLeft, A, TRight>left(mapper)
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> filter(_IPredicate<TLeft> predicate) {
        // Overrides Stream.filter so the predicate sees left values while rows, and their right
        // values, are kept or dropped together.
        return newJoin(
                internalStream
                        .filter(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> filterNot(_IPredicate<TLeft> predicate) {
        // Keeps rows whose left fails the predicate, through filterNot.
        return newJoin(
                internalStream
                        .filterNot(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> takeWhile(_IPredicate<TLeft> predicate) {
        // The stop point is judged on left values but applies to rows, so several rows sharing a
        // left are handled one by one.
        return newJoin(
                internalStream
                        .takeWhile(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> takeWhileNot(_IPredicate<TLeft> predicate) {
        // Negated counterpart of takeWhile, delegated to takeWhileNot with the left-value test.
        return newJoin(
                internalStream
                        .takeWhileNot(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> takeWhileInclusive(_IPredicate<TLeft> predicate) {
        // Delegates to takeWhileInclusive on rows, testing left values.
        return newJoin(
                internalStream
                        .takeWhileInclusive(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> takeWhileInclusiveNot(_IPredicate<TLeft> predicate) {
        // Delegates to takeWhileInclusiveNot on rows, testing left values.
        return newJoin(
                internalStream
                        .takeWhileInclusiveNot(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> dropWhileNot(_IPredicate<TLeft> predicate) {
        // Delegates to dropWhileNot on rows; right values are dropped or kept together with their
        // lefts.
        return newJoin(
                internalStream
                        .dropWhileNot(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> dropWhile(_IPredicate<TLeft> predicate) {
        // Delegates to dropWhile on rows, testing left values.
        return newJoin(
                internalStream
                        .dropWhile(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> dropWhileInclusiveNot(_IPredicate<TLeft> predicate) {
        // Delegates to dropWhileInclusiveNot on rows, testing left values.
        return newJoin(
                internalStream
                        .dropWhileInclusiveNot(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> dropWhileInclusive(_IPredicate<TLeft> predicate) {
        // Delegates to dropWhileInclusive on rows, testing left values.
        return newJoin(
                internalStream
                        .dropWhileInclusive(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        predicate
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> peek(_IConsumer<TLeft> action) {
        // action sees left values; the returned stream still carries the rows.
        return newJoin(
                internalStream
                        .peek(
                                ConsumerBuilder.perform(
                                        JoinRow::left,
                                        action
                                )
                        )
        );
    }

    @Override
    public Stream<TLeft> tap(_IConsumer<TLeft> action) {
        // Declared to return Stream<TLeft>, but the object built by newJoin is still a JoinStream,
        // so right values remain attached.
        return newJoin(
                internalStream
                        .tap(
                                ConsumerBuilder.perform(
                                        JoinRow::left,
                                        action
                                )
                        )
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    public JoinStream<TLeft, TRight> sorted(_IComparator<TLeft> comparator) {
        // The cast fixes the extractor to JoinRow to TLeft so ComparatorBuilder.compare can pair
        // it with comparator; right values move with their rows.
        return newJoin(
                internalStream
                        .sorted(
                                ComparatorBuilder.compare(
                                        (_IFunction<JoinRow<TLeft, TRight>, TLeft>) JoinRow::left,
                                        comparator
                                )
                        )
        );
    }

    @Override
    public boolean allMatch(_IPredicate<TLeft> predicate) {
        // Tested once per row, so after a flat join a left is tested as many times as it has rows.
        return internalStream
                .allMatch(
                        PredicateBuilder.test(
                                JoinRow::left,
                                predicate
                        )
                );
    }

    @Override
    public boolean allMatchNonEmpty(_IPredicate<TLeft> predicate) {
        // Delegates to allMatchNonEmpty on rows with the left-value test.
        return internalStream
                .allMatchNonEmpty(
                        PredicateBuilder.test(
                                JoinRow::left,
                                predicate
                        )
                );
    }

    @Override
    public boolean anyMatch(_IPredicate<TLeft> predicate) {
        // Left-value test applied through anyMatch on rows.
        return internalStream
                .anyMatch(
                        PredicateBuilder.test(
                                JoinRow::left,
                                predicate
                        )
                );
    }

    @Override
    public boolean noneMatch(_IPredicate<TLeft> predicate) {
        // Left-value test applied through noneMatch on rows.
        return internalStream
                .noneMatch(
                        PredicateBuilder.test(
                                JoinRow::left,
                                predicate
                        )
                );
    }

    @Override
    public boolean noneMatchNonEmpty(_IPredicate<TLeft> predicate) {
        // Left-value test applied through noneMatchNonEmpty on rows.
        return internalStream
                .noneMatchNonEmpty(
                        PredicateBuilder.test(
                                JoinRow::left,
                                predicate
                        )
                );
    }

    @Override
    public <A, B> B collect(_ICollector<TLeft, A, B> collector) {
        // Collects left values, one per row; after flatLeft a left with rights [1,2] is collected
        // twice.
        return internalStream
                .map(JoinRow::left)
                .collect(collector);
    }

    @Override
    public <A> A collect(_ISupplier<A> supplier, _IBiConsumer<A, TLeft> accumulator, _IBiConsumer<A, A> combiner) {
        // Supplier, accumulator and combiner see left values, one per row.
        return internalStream
                .map(JoinRow::left)
                .collect(supplier, accumulator, combiner);
    }


    @Override
    public TLeft[] toArray(_IIntFunction<TLeft[]> generator) {
        // generator must produce a TLeft[]; repeated lefts from flat joins appear once per row.
        return internalStream
                .map(JoinRow::left)
                .toArray(generator);
    }


    @Override
    public void forEachNut(_IConsumer<TLeft> action) {
        // Each row's left value is passed to action, so repeated lefts are visited repeatedly.
        internalStream
                .map(JoinRow::left)
                .forEachNut(action);
    }

    @Override
    public void forEachOrderedNut(_IConsumer<TLeft> action) {
        // Ordered counterpart over projected left values.
        internalStream
                .map(JoinRow::left)
                .forEachOrderedNut(action);
    }

    @Override
    public Optional<TLeft> max(_IComparator<TLeft> comparator) {
        // Maximum over projected left values using comparator.
        return internalStream
                .map(JoinRow::left)
                .max(comparator);
    }

    @Override
    public Optional<TLeft> min(_IComparator<TLeft> comparator) {
        // Minimum over projected left values using comparator.
        return internalStream
                .map(JoinRow::left)
                .min(comparator);
    }


    @Override
    public Optional<TLeft> reduce(_IBinaryOperator<TLeft> accumulator) {
        // Reduction over left values, one per row.
        return internalStream
                .map(JoinRow::left)
                .reduce(accumulator);
    }

    @Override
    public TLeft reduce(TLeft identity, _IBinaryOperator<TLeft> accumulator) {
        // identity and accumulator act on left values, counting repeated lefts once per row.
        return internalStream
                .map(JoinRow::left)
                .reduce(identity, accumulator);
    }

    @Override
    public <A> A reduce(A identity, _IBiFunction<A, TLeft, A> accumulator, _IBinaryOperator<A> combiner) {
        // accumulator folds left values into A; combiner merges partial results.
        return internalStream
                .map(JoinRow::left)
                .reduce(identity, accumulator, combiner);
    }


    @Override
    public boolean isClosed() {
        // The wrapper keeps no lifecycle state of its own; closed status is read from
        // internalStream.
        return internalStream.isClosed();
    }


    @Override
    public <A> JoinStream<A, TRight> filterInstanceCast(_L_ITypeConverter<A> typeConverter) {
        // JoinRowTypeConverter.left lifts the converter to rows, so the test is made on lefts and
        // right values are kept.
        return newJoin(
                internalStream
                        .filterInstanceCast(
                                JoinRowTypeConverter.left(typeConverter)
                        )
        );
    }

    @Override
    public <A> JoinStream<A, TRight> filterInstanceCast(_L_ITypeConverter<A> typeConverter, _IFunction<TLeft, A> fallbackMapper) {
        // fallbackMapper is lifted by JoinRowFunctionBuilder.left, so it acts on left values of
        // the rows it receives.
        return newJoin(
                internalStream
                        .filterInstanceCast(
                                JoinRowTypeConverter.left(typeConverter),
                                JoinRowFunctionBuilder.left(fallbackMapper)
                        )
        );
    }

    @Override
    public <A> JoinStream<A, TRight> filterEqualsCast(_L_ITypeConverter<A> typeConverter) {
        // Same lifting as filterInstanceCast, but through filterEqualsCast on internalStream.
        return newJoin(
                internalStream
                        .filterEqualsCast(
                                JoinRowTypeConverter.left(typeConverter)
                        )
        );
    }

    @Override
    public <A> JoinStream<A, TRight> filterEqualsCast(_L_ITypeConverter<A> typeConverter, _IFunction<TLeft, A> fallbackMapper) {
        // Converter and fallbackMapper are lifted to rows; the left side becomes A while TRight is
        // kept.
        return newJoin(
                internalStream
                        .filterEqualsCast(
                                JoinRowTypeConverter.left(typeConverter),
                                JoinRowFunctionBuilder.left(fallbackMapper)
                        )
        );
    }


    @Override
    public JoinStream<TLeft, TRight> filterNull() {
        // Keeps rows whose left is null; among the factories only right and flatRight let null
        // lefts through, and steps such as map can also produce them.
        return newJoin(
                internalStream
                        .filter(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        _L_HandlerObject::isNull
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> filterNonNull() {
        // Keeps rows whose left is non-null, right values included.
        return newJoin(
                internalStream
                        .filter(
                                PredicateBuilder.test(
                                        JoinRow::left,
                                        _L_HandlerObject::nonNull
                                )
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> distinct() {
        // Uses _L_HandlerObject equality and hashing on left values.
        return distinct(
                _L_HandlerObject::equals,
                _L_HandlerObject::hashCode
        );
    }

    @Override
    public JoinStream<TLeft, TRight> distinct(_IBiPredicate<TLeft, TLeft> equalPredicate, _IToIntFunction<TLeft> hashCodeFunction) {
        // Rows with equal lefts are duplicates regardless of their rights, so after flatLeft (a,1)
        // and (a,2) collapse into one row. The two functions should agree, as equals and hashCode
        // do.
        return newJoin(
                internalStream
                        .distinct(
                                (a, b) -> equalPredicate.test(a.left(), b.left()),
                                a -> hashCodeFunction.exec(a.left())
                        )
        );
    }

    @Override
    public JoinStream<TLeft, TRight> limit(long maxSize) {
        // maxSize counts rows, not lefts: for (a,1),(a,2),(b,null), limit(2) keeps both rows of a
        // and drops b.
        return newJoin(
                internalStream
                        .limit(maxSize)
        );
    }

    @Override
    public JoinStream<TLeft, TRight> skip(long n) {
        // n counts rows: skip(1) on the same rows leaves (a,2),(b,null).
        return newJoin(
                internalStream
                        .skip(n)
        );
    }

    @Override
    public JoinStream<TLeft, TRight> sorted() {
        // Natural-order sort keyed on left values through
        // ComparatorBuilder.compare(JoinRow::left).
        return newJoin(
                internalStream
                        .sorted(
                                ComparatorBuilder.compare(JoinRow::left)
                        )
        );
    }


    @Override
    public long count() {
        // Counts rows: (a,1),(a,2),(b,null) give 3 although there are two lefts.
        return internalStream.count();
    }

    @Override
    public _ISpliterator<TLeft> spliterator() {
        // Spliterator over the projected left values.
        return internalStream
                .map(JoinRow::left)
                .spliterator();
    }


    @Override
    public Object[] toArray() {
        // One element per row, so repeated lefts appear repeatedly.
        return internalStream
                .map(JoinRow::left)
                .toArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<TLeft> findFirst() {
        // Projects to left values and takes the first row's value.
        return internalStream
                .map(JoinRow::left)
                .findFirst();
    }

    @Override
    public Optional<TLeft> findAny() {
        // Any row's left value, from the projected stream.
        return internalStream
                .map(JoinRow::left)
                .findAny();
    }


    @Override
    public void close() {
        // Closes internalStream; the wrapper has nothing of its own to release.
        internalStream.close();
    }


    @Override
    public boolean isParallel() {
        // Parallel status and the following state queries all come from internalStream.
        return internalStream.isParallel();
    }


    @Override
    public int characteristics() {
        // Characteristics of the row stream, which is also what estimatedSize reports on.
        return internalStream.characteristics();
    }

    @Override
    public long estimatedSize() {
        // Size estimate of rows, which can exceed the number of distinct lefts after a flat join.
        return internalStream.estimatedSize();
    }


    @Override
    public boolean isClosing() {
        return internalStream.isClosing();
    }

    @Override
    public boolean isSequential() {
        return internalStream.isSequential();
    }


    @Override
    public JoinStream<String, TRight> mapToString() {
        // Maps lefts with _L_HandlerObject::toString through map, keeping right values.
        return map(
                _L_HandlerObject::toString
        );
    }

    @Override
    public <A> JoinStream<A, TRight> mapMulti(_IBiConsumer<TLeft, _IConsumer<A>> mapper) {
        // JoinRowBiConsumerBuilder.left adapts mapper to rows; the left side becomes A and TRight
        // is kept.
        return newJoin(
                internalStream
                        .mapMulti(JoinRowBiConsumerBuilder.left(mapper))
        );
    }

    @Override
    public JoinStream<TLeft, TRight> mapNull(_ISupplier<TLeft> supplier) {
        // The row function comes from JoinRowFunctionBuilder.nullLeft; left type stays TLeft.
        return newJoin(
                internalStream
                        .map(JoinRowFunctionBuilder.nullLeft(supplier))
        );
    }

    @Override
    public JoinStream<TLeft, TRight> mapNull(TLeft value) {
        // value is captured once, so the supplier returns the same instance on every call.
        return mapNull(() -> value);
    }

    @Override
    public <A> JoinStream<A, TRight> mapNonNull(_IFunction<TLeft, A> mapper) {
        // Built with JoinRowFunctionBuilder.nonNullLeft; the explicit type arguments let the left
        // change to A.
        return newJoin(
                internalStream
                        .map(JoinRowFunctionBuilder.<TLeft, A, TRight>nonNullLeft(mapper))
        );
    }

    @Override
    public <A> JoinStream<A, TRight> mapNonNull(A value) {
        // The mapper ignores its input, so all rows it maps share the same A instance.
        return mapNonNull(
                in -> value
        );
    }

    @Override
    public Optional<TLeft> max() {
        // Natural-order maximum over left values.
        return internalStream
                .map(JoinRow::left)
                .max();
    }

    @Override
    public Optional<TLeft> min() {
        // Natural-order minimum over left values.
        return internalStream
                .map(JoinRow::left)
                .min();
    }


    @Override
    public JoinStream<TLeft, TRight> onClose(_IRunnable action) {
        // The close action is registered on internalStream and the result is wrapped as a join
        // again.
        return newJoin(
                internalStream
                        .onClose(action)
        );
    }

    @Override
    public JoinStream<TLeft, TRight> unordered() {
        // Applies to the row stream and rewraps it.
        return newJoin(
                internalStream
                        .unordered()
        );
    }


    @Override
    public boolean isEmpty() {
        // Emptiness is judged on rows; left(mapper) applied to [a] yields one row whatever the
        // mapper returns.
        return internalStream.isEmpty();
    }

    @Override
    public boolean nonEmpty() {
        // Reads nonEmpty from the row stream.
        return internalStream.nonEmpty();
    }


    @Override
    public boolean isOrdered() {
        // Ordering status of the row stream.
        return internalStream.isOrdered();
    }

    @Override
    public boolean isUnordered() {
        // Reads the unordered status of the row stream.
        return internalStream.isUnordered();
    }


    @Override
    public JoinStream<TLeft, TRight> parallel() {
        // Switches the row stream to parallel; newFlatJoinRows still drains each left's inner
        // stream sequentially.
        return newJoin(
                internalStream
                        .parallel()
        );
    }


    @Override
    public NutAtomicBoolean cancel() {
        // Returns the flag object from internalStream's cancel, not one of its own.
        return internalStream.cancel();
    }


    @Override
    public JoinStream<TLeft, TRight> sequential() {
        // Switches the row stream to sequential and rewraps it.
        return newJoin(
                internalStream
                        .sequential()
        );
    }


    @Override
    public _IIterator<TLeft> iterator() {
        // Iterator over left values, one per row.
        return internalStream
                .map(JoinRow::left)
                .iterator();
    }


    @Override
    public JoinStream<TLeft, TRight> closing() {
        // Delegates closing to the row stream and rewraps the result.
        return newJoin(
                internalStream
                        .closing()
        );
    }

    @Override
    public JoinStream<TLeft, TRight> collect() {
        // Delegates to the no-argument collect of internalStream and wraps the result as a join
        // again.
        return newJoin(
                internalStream
                        .collect()
        );
    }


    @Override
    public void run() {
        // setDown comes first so that, when internalStream runs, its rows reach executor, which
        // turns each row into its left value for this stream's own downstream.
        internalStream.setDown(
                executor()
        );

        // Runs the row pipeline with the downstream just installed.
        internalStream.run();
    }


    /**
     * The JoinStream-returning operations of this class build their result here, apart from the
     * factories' first constructor call, so overriding it changes what they return. Its type
     * parameters are separate from the class's, letting map and cast steps change either side's
     * type.
     */
    protected <TLeft2, TRight2> JoinStream<TLeft2, TRight2> newJoin(Stream<JoinRow<TLeft2, TRight2>> internalStream) {
        return new JoinStream<>(internalStream);
    }


    // Forwards only the left value of each row downstream.
    protected _IDown<JoinRow<TLeft, TRight>> executor() {
        // downstream() is looked up inside the lambda for each element, not once when executor
        // builds it.
        return incomingElement -> downstream()
                .perform(incomingElement.left());
    }


}
