/*
 * Declares an ordered, indexed list on top of _L_ICollection. It covers positional add, remove,
 * replace and range removal, searches by value or predicate from either end, sublists and list
 * iterators, and reordering by sort, reverse, swap and rotate. apiList hands the contents to code
 * that expects a java.util.List.
 */
package nut.java.portable.lib.common.lite.util.collection;

import java.util.List;

import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.iterator._L_IListIterator;
import nut.java.portable.lib.common.lite.util.optional._L_IOptional;
import nut.java.portable.reflect.common.API;

@API
public interface _L_IList<T> extends _L_ICollection<T> {

    void sort();

    void sort(_IComparator<T> comparator);

    void reverse();

    _L_IOptional<T> findFirst();

    _L_IOptional<T> findLast();

    int computeIndex(int a, boolean isStrict);

    int indexOf(T t);

    /**
     * With a concrete element type such as String, a bare null argument matches both indexOf
     * overloads equally and will not compile without a cast; the same holds for lastIndexOf.
     */
    int indexOf(_IPredicate<T> predicate);

    int lastIndexOf(T t);

    int lastIndexOf(_IPredicate<T> predicate);

    boolean add(int index, T element);

    boolean addAll(int index, _L_ICollection<T> c);

    boolean removeRange(int index, int toIndex);

    T replace(int index, T element);

    T remove(int index);

    T last();

    T first();

    _L_IListIterator<T> listIterator();

    _L_IListIterator<T> listIterator(int index);

    _L_IList<T> subList(int fromIndex);

    _L_IList<T> subList(int fromIndex, int toIndex);

    T find(int index);

    void fill(T t);

    int indexOfSubList(_L_IList<T> t);

    int lastIndexOfSubList(_L_IList<T> t);

    void replaceAll(T from, T to);

    void swap(int i, int j);

    void rotate(int n);

    List<T> apiList();
}
