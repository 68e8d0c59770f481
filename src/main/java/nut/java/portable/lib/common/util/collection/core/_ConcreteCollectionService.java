package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.iterable._L_IIterable;
import nut.java.portable.lib.common.lite.util.iterator._L_IIterator;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.iterable._IIterable;

/**
 * This concrete implementations adds several simple one-line methods to collections in order to simplify the construction.
 */

public class _ConcreteCollectionService extends _Object implements _ICollectionService {

    /**
     * Returns a new instance of the given non-null <b>supplier</b> argument.
     * Adds all enumerated object to the new instance.
     *
     * @param supplier Returns a new instance of the collection type.
     * @param elements Inserts the given objects into the collection.
     *
     * @return Returns the new instance of the given <b>supplier</b> argument.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T, A extends _L_ICollection<T>> A create(_ISupplier<A> supplier, T[] elements) {
        // Unlike fill, the elements array is not null-checked. A null array throws a
        // NullPointerException in the loop after the collection has already been created.
        var list = _HandlerObject.requireNonNull(supplier).doProcess();
        for (var element : elements) {
            // The return value of add is ignored. Whether duplicates are kept depends on the
            // collection the supplier builds.
            list.add(element);
        }
        return list;
    }

    /**
     * Fills the given non-null argument <b>collection</b> with the given elements of the non-null <b>elements</b> argument.
     *
     * @param collection Expects a collection that adds the enumerated elements.
     * @param elements Provides the objects to add.
     *
     * @return Returns the given <b>collection</b> instance.
     */

    @Override
    public <T, A extends _ICollection<T>> A fill(A collection, T[] elements) {
        // The collection is checked before the elements, so a null collection is reported first
        // even when both arguments are null.
        _HandlerObject.requireNonNull(collection);
        for (var element : _HandlerObject.requireNonNull(elements)) {
            collection.add(element);
        }
        return collection;
    }

    /**
     * Fills the given non-null argument list <b>collection</b> with the given elements of the iterable <b>elements</b>.
     *
     * @param collection Expects a collection that adds the enumerated elements.
     * @param elements Provides the objects to add.
     *
     * @return Returns the given <b>collection</b> instance.
     */

    @Override
    public <T, A extends _ICollection<T>> A fill(A collection, _IIterable<T> elements) {
        _HandlerObject.requireNonNull(collection);
        var iterator = _HandlerObject.requireNonNull(elements).iterator();
        // The iterator is drained once. Elements that add rejects are skipped without notice.
        while (iterator.hasNext()) {
            collection.add(iterator.next());
        }
        return collection;
    }

    /**
     * Sorts the given list in place.
     *
     * @param list To sort in place.
     * @param <T> The type of the list.
     *
     * @return Returns the given list.
     */

    @Override
    public <T> _IList<T> sort(_IList<T> list) {
        // Uses the natural-order comparator. The list is sorted in place and the same reference is
        // returned.
        return this.sort(list, Comparators.fromComparable());
    }

    /**
     * Sorts the given list in place.
     *
     * @param list To sort in place.
     * @param comparator The given ordering function.
     * @param <T> The type of the list.
     *
     * @return Returns the given list.
     */

    @Override
    public <T> _IList<T> sort(_IList<T> list, _IComparator<T> comparator) {
        _HandlerObject.requireNonNull(list).sort(_HandlerObject.requireNonNull(comparator));
        return list;
    }

    /**
     * Performs a simplified equals for the arguments <b>collection1</b> and <b>collection2</b>.
     * Only runs an equality check for the sizes.
     *
     * @param collection1 An object to compare.
     * @param collection2 Another object to compare.
     *
     * @return Returns {@code true} if <b>collection1</b> and <b>collection2</b> are the same or have equal sizes.
     */

    @Override
    public <T> boolean shallowEquals(_L_ICollection<T> collection1, _L_ICollection<T> collection2) {
        // Identical references are equal, and this includes the case where both are null.
        if (collection1 == collection2) {
            return true;
        }
        if (collection1 == null || collection2 == null) {
            return false;
        }
        // Only sizes are compared. Collections of equal size with different elements pass, so a
        // deep check must follow.
        return collection1.size() == collection2.size();
    }

    /**
     * Performs a deep equality check for the arguments <b>collection1</b> and <b>collection2</b> ignoring the order.
     * Assumes a shallow equals before calling.
     *
     * @param collection1 An object to compare.
     * @param collection2 Another object to compare.
     *
     * @return Returns {@code true} if <b>collection1</b> and <b>collection2</b> are equal.
     */

    @Override
    public <T> boolean deepEqualsUnordered(_L_ICollection<T> collection1, _L_ICollection<T> collection2) {
        // Mutual containsAll ignores how often an element occurs. Example: [a, a, b] and [a, b, b]
        // have equal sizes and contain each other, so together with shallowEquals they count as
        // equal.
        return _HandlerObject.requireNonNull(collection1).containsAll(collection2) &&
                _HandlerObject.requireNonNull(collection2).containsAll(collection1);
    }

    /**
     * Performs a deep equality check for the arguments <b>collection1</b> and <b>collection2</b>.
     * Assumes a shallow equals before calling.
     * Assumes that all classes are ordered.
     *
     * @param collection1 An object to compare.
     * @param collection2 Another object to compare.
     *
     * @return Returns {@code true} if <b>collection1</b> and <b>collection2</b> are equal.
     */

    @Override
    public <T> boolean deepEqualsOrdered(_L_ICollection<T> collection1, _L_ICollection<T> collection2) {
        // Walks collection2 in step with collection1, so elements are compared position by
        // position.
        _L_IIterator<T> iterator = _HandlerObject.requireNonNull(collection2).iterator();
        for (var item : _HandlerObject.requireNonNull(collection1)) {
            // Stops at the first mismatch, or when collection2 runs out before collection1 does.
            if (!iterator.hasNext() || !_HandlerObject.equals(item, iterator.next())) {
                return false;
            }
        }
        // Any element left in collection2 means it is longer, so the collections are not equal.
        return !iterator.hasNext();
    }

    /**
     * Applies all checks for equality. The check for ordered or unordered checks is based on the given argument.
     *
     * @param collection1 An object to compare.
     * @param collection2 Another object to compare.
     * @param ordered If ordered equality checks should be performed.
     *
     * @return Returns {@code true} if both instances are equal.
     */

    @Override
    public <T> boolean equals(_L_ICollection<T> collection1, _L_ICollection<T> collection2, boolean ordered) {
        if (ordered) {
            // The cheap size check runs first. The deep walk is reached only for collections of
            // equal size.
            return this.shallowEquals(collection1, collection2) && this.deepEqualsOrdered(collection1, collection2);
        } else {
            return this.shallowEquals(collection1, collection2) && this.deepEqualsUnordered(collection1, collection2);
        }
    }

    /**
     * Applies all checks for equality. The check for ordered or unordered checks is based on the given first argument.
     *
     * @param collection1 An object to compare.
     * @param collection2 Another object to compare.
     *
     * @return Returns {@code true} if both instances are equal.
     */

    @Override
    public <T> boolean equals(_L_ICollection<T> collection1, _L_ICollection<T> collection2) {
        // The ordered flag comes from collection1 alone. equals(a, b) and equals(b, a) can
        // therefore differ when only one of the two is ordered.
        return this.equals(collection1, collection2, collection1 != null && collection1.isOrdered());
    }

    /**
     * Computes the hash code by combining the hashes of all elements in iteration order.
     *
     * @param collection The collection to calculate the hash code.
     *
     * @return Returns the hash code of <b>collection</b>.
     */

    @Override
    public <T> int hashCode(_L_ICollection<T> collection) {
        // An empty collection hashes to 0. The collection is not null-checked here.
        var hash = 0;
        for (var o : collection) {
            hash = _HandlerObject.hashResult(hash, o);
        }
        return hash;
    }

    /**
     * Produces a string of the iterable elements, separated by commas and enclosed in brackets.
     *
     * @return Returns a string of the iterable elements.
     */

    @Override
    public <T> String toString(_L_IIterable<T> iterable) {
        _L_IIterator<T> iterator = iterable.iterator();
        var manager = _HandlerString.lFactory().newCharArrayStringManager();
        manager.append("[");
        while (iterator.hasNext()) {
            manager.append(_HandlerObject.toPrettyString(iterator.next()));
            // The separator goes only between elements. Example: two elements give "[a, b]" and an
            // empty iterable gives "[]".
            if (iterator.hasNext()) {
                manager.append(", ");
            }
        }
        manager.append("]");
        return manager.toString();
    }

    /**
     * Returns a new instance of the given non-null <b>function</b> argument.
     * Adds all enumerated object to the new instance and applies a computed threshold.
     *
     * @param function Returns a new instance of the collection type.
     * @param elements Inserts the given objects into the collection.
     *
     * @return Returns the new instance of the given <b>function</b> argument.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T, A extends _L_ICollection<T>> A createThreshold(_IFunction<Integer, A> function, T[] elements) {
        // The threshold is sized from the array length before any element is added.
        var list = _HandlerObject.requireNonNull(function).exec(this.computeThreshold(_HandlerArray.length(elements)));
        for (var element : elements) {
            list.add(element);
        }
        return list;
    }

    /**
     * Returns a new instance of the given non-null <b>supplier</b> argument.
     * Adds all enumerated object to the new instance.
     *
     * @param supplier Returns a new instance of the collection type.
     * @param elements Inserts the given objects into the collection.
     *
     * @return Returns the new instance of the given <b>supplier</b> argument.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T, A extends _L_ICollection<T>> A create(_ISupplier<A> supplier, _L_ICollection<T> elements) {
        var list = _HandlerObject.requireNonNull(supplier).doProcess();
        // The elements are not null-checked here, unlike in createThreshold. Their handling is
        // left to addAll of the new collection.
        list.addAll(elements);
        return list;
    }

    /**
     * Returns a new instance of the given non-null <b>function</b> argument.
     * Adds all enumerated object to the new instance and applies a computed threshold.
     *
     * @param function Returns a new instance of the collection type.
     * @param elements Inserts the given objects into the collection.
     *
     * @return Returns the new instance of the given <b>function</b> argument.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T, A extends _L_ICollection<T>> A createThreshold(_IFunction<Integer, A> function, _L_ICollection<T> elements) {
        // The size is read before addAll, so the new collection is sized for all elements up
        // front.
        var list = _HandlerObject.requireNonNull(function).exec(this.computeThreshold(_HandlerObject.requireNonNull(elements).size()));
        list.addAll(elements);
        return list;
    }

    /**
     * Computes the default threshold for a given argument:
     * four times the highest one bit of the size, but at least 16.
     *
     * @param size The initial size of the data structure.
     *
     * @return Returns the threshold for the given size.
     */

    @Override
    public int computeThreshold(int size) {
        // Examples: size 100 has highest one bit 64, shifted to 256. Size 3 gives 2, shifted to 8,
        // and is raised to 16. Size 0 gives 16.
        var threshold = _HandlerInteger.highestOneBit(size) << 2;
        // For sizes of 2^29 or more, the shift overflows to a negative or zero value, and the
        // result falls back to 16.
        return _HandlerInteger.max(16, threshold);
    }
}
