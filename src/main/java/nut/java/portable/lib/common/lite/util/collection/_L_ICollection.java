/*
 * Contract for a collection with query, search, update and array-conversion operations. It builds
 * on the library's iterable, so every collection can also be walked element by element.
 * Predicates, comparators and consumers come from the library's function interfaces, and api hands
 * back a java.util.Collection for code that needs the standard type.
 */
package nut.java.portable.lib.common.lite.util.collection;

import java.util.Collection;

import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.iterable._L_IIterable;
import nut.java.portable.lib.common.lite.util.optional._L_IOptional;
import nut.java.portable.reflect.common.API;

@API
public interface _L_ICollection<T> extends _L_IIterable<T> {

    int size();

    boolean isEmpty();

    boolean nonEmpty();

    boolean isOrdered();

    boolean isUnordered();

    boolean contains(T o);

    boolean containsAll(_L_ICollection<T> c);

    boolean exists(_IPredicate<T> predicate);

    boolean nonExists(_IPredicate<T> predicate);

    boolean disjoint(_L_ICollection<T> c);

    int frequency(T o);

    T find(T o);

    T find(_IPredicate<T> predicate);

    /**
     * There are two shapes of arbitrary-element lookup: a bare element here, and an optional from
     * findAny.
     */
    T any();

    _L_IOptional<T> findAny();

    T max();

    T min();

    T max(_IComparator<T> comparator);

    T min(_IComparator<T> comparator);

    boolean add(T o);

    boolean addAll(_L_ICollection<T> c);

    boolean remove(T o);

    boolean removeAll(_L_ICollection<T> c);

    boolean retainAll(_L_ICollection<T> c);

    boolean removeIf(_IPredicate<T> predicate);

    boolean removeIf(_IPredicate<T> predicate, _IConsumer<T> consumer);

    void clear();

    Object[] toArray();

    T[] toArray(T[] a);

    /**
     * The generator receives an int and returns a T array, which lets the caller fix the array's
     * runtime type.
     */
    T[] toArray(_IIntFunction<T[]> generator);

    Collection<T> api();
}
