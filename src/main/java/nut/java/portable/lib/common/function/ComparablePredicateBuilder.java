package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;

/**
 * Builds predicates over {@link Comparable} values.
 *
 * @param <T> the type the values compare to
 */
public class ComparablePredicateBuilder<T> extends PredicateBuilder<Comparable<T>> {

    public ComparablePredicateBuilder(_IPredicate<Comparable<T>> predicate) {
        super(predicate);
    }

    /**
     * from &lt; value &lt; to
     */
    public static <T> ComparablePredicateBuilder<T> between(T from, T to) {
        return new ComparablePredicateBuilder<>(value -> (value != null) && (value.compareTo(from) > 0) && (value.compareTo(to) < 0));
    }

    /**
     * from &lt;= value &lt;= to
     */
    public static <T> ComparablePredicateBuilder<T> betweenClosed(T from, T to) {
        return new ComparablePredicateBuilder<>(value -> (value != null) && (value.compareTo(from) >= 0) && (value.compareTo(to) <= 0));
    }
}
