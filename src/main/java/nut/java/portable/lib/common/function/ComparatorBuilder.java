/*
 * Wraps an _IComparator so that comparators can be built from mapped keys, reversed, made to
 * accept nulls and chained. Each static factory and thenCompare returns a new builder around a
 * lambda and leaves the receiver unchanged. The builder is itself a comparator that delegates to
 * the wrapped one, and build returns that wrapped instance.
 */
package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;

/**
 * Builds an {@link _IComparator}.
 *
 * @param <T> the type of the compared elements
 */
public class ComparatorBuilder<T> extends _Object implements _IBuilder<_IComparator<T>>, _IComparator<T> {
    /**
     * Set once in the constructor and checked there to be non-null; every compare call goes
     * through it.
     */
    protected final _IComparator<T> internalComparator;

    public ComparatorBuilder(_IComparator<T> internalComparator) {
        this.internalComparator = _HandlerObject.requireNonNull(internalComparator);
    }

    /**
     * Compares the mapped values in their natural order.
     */
    public static <T, A> ComparatorBuilder<T> compare(_IFunction<T, A> mapper) {
        // Comparators.fromComparable supplies the natural order of the mapped values.
        return compare(mapper, Comparators.fromComparable());
    }

    public static <T, A> ComparatorBuilder<T> compare(_IFunction<T, A> mapper, _IComparator<A> comparator) {
        // The mapper runs on both elements at every comparison, so mapped keys are not cached
        // between calls.
        return new ComparatorBuilder<>((t1, t2) -> comparator.compare(mapper.exec(t1), mapper.exec(t2)));
    }

    /**
     * Compares the mapped values in their reverse natural order.
     */
    public static <T, A> ComparatorBuilder<T> reverseCompare(_IFunction<T, A> mapper) {
        return reverseCompare(mapper, Comparators.fromComparable());
    }

    public static <T, A> ComparatorBuilder<T> reverseCompare(_IFunction<T, A> mapper, _IComparator<A> comparator) {
        // Swapping the mapped arguments reverses the order: where the comparator gives a negative
        // result for keys 1 and 2, this gives a positive one.
        return new ComparatorBuilder<>((t1, t2) -> comparator.compare(mapper.exec(t2), mapper.exec(t1)));
    }

    /**
     * Orders null elements after the others.
     */
    public static <T> ComparatorBuilder<T> nullsLast(_IComparator<T> comparator) {
        return new ComparatorBuilder<>((t1, t2) -> {
            // A null first element sorts after a non-null second one (1) and ties with a null
            // second one (0), so the wrapped comparator only ever sees two non-null elements.
            if (t1 == null) {
                return (t2 == null) ? 0 : 1;
            }
            return (t2 == null) ? -1 : comparator.compare(t1, t2);
        });
    }

    /**
     * Compares with the other comparator where this one finds the elements equal.
     */
    public ComparatorBuilder<T> thenCompare(_IComparator<T> other) {
        return new ComparatorBuilder<>((t1, t2) -> {
            // This builder's order decides first, and other is asked only on a 0 result, so for
            // pairs (a,1) and (a,2) the second comparator breaks the tie.
            int result = this.compare(t1, t2);
            return (result != 0) ? result : other.compare(t1, t2);
        });
    }

    @Override
    public int compare(T t1, T t2) {
        return this.internalComparator.compare(t1, t2);
    }

    @Override
    public _IComparator<T> build() {
        return this.internalComparator;
    }
}
