/*
 * Builds _ICollector values from four parts: a supplier of a fresh container, an accumulator that
 * adds one element, a combiner that merges two containers into the first, and a finisher that
 * turns the container into the result. Lists and sets come from _HandlerCollection.factory() and
 * grouping maps from _HandlerMap.factory(). Sums and averages keep running totals in one- or
 * two-slot arrays so the lambdas can change them in place. Collectors whose container is already
 * the result are marked IDENTITY_FINISH; grouping builds a second map in its finisher.
 */
package nut.java.portable.lib.common.util.outer.collector;

import java.math.MathContext;
import java.util.StringJoiner;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IToLongFunction;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.util.collection.core._IDistinctList;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.collector.Characteristics;
import nut.java.portable.lib.common.util.collector._ICollector;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.reflect.common.API;

/**
 * Common {@link _ICollector}s, as those of {@link java.util.stream.Collectors}.
 */
@API
public class Collectors {

    protected Collectors() {
    }

    public static <T> _ICollector<T, _IList<T>, _IList<T>> toList() {
        // Each merge appends the second list to the first and keeps the first, so element order
        // follows the order of combining.
        return _ICollector.of(() -> _HandlerCollection.factory().newArrayList(),
                (list, element) -> list.add(element),
                (list1, list2) -> {
                    list1.addAll(list2);
                    return list1;
                },
                list -> list,
                Characteristics.IDENTITY_FINISH);
    }

    public static <T> _ICollector<T, _ISet<T>, _ISet<T>> toSet() {
        // Marked UNORDERED since a hash set keeps no insertion order; equal elements collapse on
        // add.
        return _ICollector.of(() -> _HandlerCollection.factory().newHashSet(),
                (set, element) -> set.add(element),
                (set1, set2) -> {
                    set1.addAll(set2);
                    return set1;
                },
                set -> set,
                Characteristics.UNORDERED, Characteristics.IDENTITY_FINISH);
    }

    public static <T> _ICollector<T, _IDistinctList<T>, _IDistinctList<T>> toUnmodifiableDistinctList() {
        // A linked hash set drops repeats while keeping first-seen order, e.g. a, b, a gives a, b;
        // the finisher wraps it in an unmodifiable distinct list.
        return _ICollector.of(() -> _HandlerCollection.factory().newLinkedHashSet(),
                (list, element) -> list.add(element),
                (list1, list2) -> {
                    list1.addAll(list2);
                    return list1;
                },
                list -> _HandlerCollection.factory().unmodifiableDistinctListOf(list));
    }

    public static <T> _ICollector<T, _IList<T>, Object[]> toArray() {
        // Gathers into a list first, since the count is unknown until the end; the result of
        // toArray is Object[], not a typed array.
        return _ICollector.of(() -> _HandlerCollection.factory().newArrayList(),
                (list, element) -> list.add(element),
                (list1, list2) -> {
                    list1.addAll(list2);
                    return list1;
                },
                list -> list.toArray());
    }

    public static <T, K, V, M extends _IMap<K, V>> _ICollector<T, M, M> toMap(_IFunction<? super T, ? extends K> keyMapper,
                                                                               _IFunction<? super T, ? extends V> valueMapper,
                                                                               _ISupplier<M> mapSupplier) {
        // Goes through _IMap.put, so a repeated key keeps its first place and takes the last value
        // instead of failing; in the combiner, putAll lets map2 win on shared keys.
        return _ICollector.of(mapSupplier,
                (map, element) -> map.put(keyMapper.exec(element), valueMapper.exec(element)),
                (map1, map2) -> {
                    map1.putAll(map2);
                    return map1;
                },
                map -> map,
                Characteristics.IDENTITY_FINISH);
    }

    public static <T> _ICollector<T, StringJoiner, String> joining(CharSequence delimiter) {
        // Maps each element with String.valueOf, so null becomes the text null, and uses no prefix
        // or suffix.
        return joining(element -> String.valueOf(element), delimiter, "", "");
    }

    public static <T> _ICollector<T, StringJoiner, String> joining(_IFunction<? super T, String> mapper,
                                                                   CharSequence delimiter,
                                                                   CharSequence prefix,
                                                                   CharSequence suffix) {
        // StringJoiner.merge adds the other joiner's content without its prefix and suffix, and
        // toString wraps the whole in prefix and suffix; e.g. joining(",") over 1, 2, 3 gives
        // 1,2,3.
        return _ICollector.of(() -> new StringJoiner(delimiter, prefix, suffix),
                (joiner, element) -> joiner.add(mapper.exec(element)),
                StringJoiner::merge,
                StringJoiner::toString);
    }

    public static <T, K> _ICollector<T, _IMap<K, _IList<T>>, _IMap<K, _IList<T>>> groupingBy(_IFunction<? super T, ? extends K> classifier) {
        // Groups into lists, keyed in first-seen order through the linked hash map.
        return groupingBy(classifier, toList());
    }

    public static <T, K, A, D> _ICollector<T, _IMap<K, A>, _IMap<K, D>> groupingBy(_IFunction<? super T, ? extends K> classifier,
                                                                                   _ICollector<T, A, D> downstream) {
        // Per-key containers live in one linked hash map; computeIfAbsent creates a downstream
        // container the first time a key is seen, then the downstream accumulator adds the element
        // to it.
        return _ICollector.of(() -> _HandlerMap.factory().newLinkedHashMap(),
                (map, element) -> downstream.accumulator().perform(
                        map.computeIfAbsent(classifier.exec(element), key -> downstream.supplier().doProcess()), element),
                (map1, map2) -> map1.mergeAll(map2, downstream.combiner()),
                map -> {
                    // The finisher writes into a new map because finished values may have another
                    // type than the containers; iterating the first map keeps the key order.
                    _IMap<K, D> result = _HandlerMap.factory().newLinkedHashMap();
                    map.forEachNut((key, value) -> result.put(key, downstream.finisher().exec(value)));
                    return result;
                });
    }

    public static <T> _ICollector<T, int[], Integer> summingInt(_IToIntFunction<? super T> mapper) {
        // A one-slot array holds the sum so the lambda can update it; int arithmetic wraps on
        // overflow, e.g. Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
        return _ICollector.of(() -> new int[1],
                (sum, element) -> sum[0] += mapper.exec(element),
                (sum1, sum2) -> {
                    sum1[0] += sum2[0];
                    return sum1;
                },
                sum -> sum[0]);
    }

    public static <T> _ICollector<T, long[], Long> summingLong(_IToLongFunction<? super T> mapper) {
        // Same as summingInt with a long slot, which wraps past Long.MAX_VALUE.
        return _ICollector.of(() -> new long[1],
                (sum, element) -> sum[0] += mapper.exec(element),
                (sum1, sum2) -> {
                    sum1[0] += sum2[0];
                    return sum1;
                },
                sum -> sum[0]);
    }

    public static <T> _ICollector<T, BigInteger[], BigInteger> summingBigInteger(_IFunction<? super T, BigInteger> mapper) {
        // Stores the result of add back into the slot on each step, starting from BigInteger.ZERO,
        // so no elements give zero.
        return _ICollector.of(() -> new BigInteger[]{BigInteger.ZERO},
                (sum, element) -> sum[0] = sum[0].add(mapper.exec(element)),
                (sum1, sum2) -> {
                    sum1[0] = sum1[0].add(sum2[0]);
                    return sum1;
                },
                sum -> sum[0]);
    }

    public static <T> _ICollector<T, long[], Double> averagingInt(_IToIntFunction<? super T> mapper) {
        // Widens each int to long and reuses averagingLong, so the running sum of many ints does
        // not wrap at the int range.
        return averagingLong(element -> mapper.exec(element));
    }

    /**
     * The finisher gives 0.0 for no elements instead of dividing by zero; e.g. 1, 2 and 4 give 7 /
     * 3, about 2.333.
     */
    public static <T> _ICollector<T, long[], Double> averagingLong(_IToLongFunction<? super T> mapper) {
        // [0]: sum, [1]: count
        return _ICollector.of(() -> new long[2],
                (average, element) -> {
                    // Sum and count advance together, one step per element.
                    average[0] += mapper.exec(element);
                    average[1]++;
                },
                (average1, average2) -> {
                    // Sums and counts merge separately, and the division happens only once, in the
                    // finisher.
                    average1[0] += average2[0];
                    average1[1] += average2[1];
                    return average1;
                },
                average -> average[1] == 0 ? 0.0d : (double) average[0] / average[1]);
    }

    /**
     * Same layout as averagingLong in BigInteger; the finisher divides with
     * MathContext.DECIMAL128, 34 significant digits, and gives BigDecimal.ZERO for no elements,
     * e.g. 1 and 2 give 1.5.
     */
    public static <T> _ICollector<T, BigInteger[], BigDecimal> averagingBigInteger(_IFunction<? super T, BigInteger> mapper) {
        // [0]: sum, [1]: count
        return _ICollector.of(() -> new BigInteger[]{BigInteger.ZERO, BigInteger.ZERO},
                (average, element) -> {
                    average[0] = average[0].add(mapper.exec(element));
                    average[1] = average[1].addOne();
                },
                (average1, average2) -> {
                    average1[0] = average1[0].add(average2[0]);
                    average1[1] = average1[1].add(average2[1]);
                    return average1;
                },
                average -> average[1].signum() == 0 ? BigDecimal.ZERO : new BigDecimal(
                        new java.math.BigDecimal(average[0].unbox()).divide(new java.math.BigDecimal(average[1].unbox()), MathContext.DECIMAL128)));
    }
}
