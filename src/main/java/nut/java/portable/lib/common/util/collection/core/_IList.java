/*
 * Gives the list interface default behaviour built only on size(), the list iterators, positional
 * find, replace and add, and the state check, so an implementation mainly has to supply those.
 * Searches walk an iterator and count positions. Every mutating default first asks
 * getState().throwIfImmutable().isMutable() and changes nothing when it is false. Positions pass
 * through computeIndex, which hands the index, a sizeExclusive flag and size() to _HandlerInteger.
 * reverse, rotate, fill, swap and replaceAll rewrite elements in place through replace, while sort
 * empties the list and re-adds a sorted copy.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;

import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.collection._L_IList;
import nut.java.portable.lib.common.lite.util.iterator._L_IListIterator;
import nut.java.portable.lib.common.util.array.handler._HandlerSort;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * The interface List is an ordered and indexed collection of elements with positional access.
 *
 * This interface is similar to an array, with the difference that its dimension varies dynamically.
 *
 */
@API
public interface _IList<T> extends _ICollection<T>, _L_IList<T> {

    @Override
    _IListIterator<T> listIterator();

    /**
     * Narrowed to _IList so that rotate can call reverse on the ranges it gets back; rotate only
     * works if those ranges act on this list's own elements.
     */
    @Override
    _IList<T> subList(int beginIndex, int endIndex);

    /**
     * Removes from this list all of the elements whose index is between fromIndex,
     * inclusive, and toIndex, exclusive. Shifts any succeeding elements to the left
     * (reduces their index). This call shortens the list by (toIndex - fromIndex) elements.
     * (If toIndex==fromIndex, this operation has no effect
     *
     * @param fromIndex index of first element to be removed.
     * @param toIndex index after last element to be removed.
     */
    @Override
    default boolean removeRange(int fromIndex, int toIndex) {
        // Nothing is removed and false is returned unless the state check reports the list
        // mutable.
        if (getState().throwIfImmutable().isMutable()) {
            // The start is normalized with sizeExclusive set and the end without it, as the end is
            // one past the last removed element; a start beyond the end after normalizing is
            // rejected.
            fromIndex = computeIndex(fromIndex, true);
            toIndex = computeIndex(toIndex, false);
            if (fromIndex > toIndex) {
                throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "index", fromIndex, toIndex);
            }

            // The iterator starts just before fromIndex, and each next/remove pair deletes the
            // element at the cursor while later ones close up, so for [a,b,c,d] with 1 and 3 the
            // loop removes b, then c, and leaves [a,d].
            _IListIterator<T> iterator = listIterator(fromIndex);

            for (int i = fromIndex; i < toIndex; i++) {
                iterator.next();
                iterator.remove();
            }

            // True only when at least one element went; equal bounds return false.
            return fromIndex < toIndex;
        }
        return false;
    }

    @Override
    default int lastIndexOf(_IPredicate<T> predicate) {
        // Scans the whole list and overwrites the position on every match, so the last match wins;
        // -1 when nothing matches or the list is empty.
        int returnIndex = -1;
        int i = 0;
        for (T element : this) {
            if (predicate.test(element)) {
                returnIndex = i;
            }
            i++;
        }
        return returnIndex;
    }

    @Override
    default int indexOf(_IPredicate<T> o) {
        // Returns at the first accepted element; i counts positions as the iterator advances.
        int i = 0;
        for (T element: this) {
            if (o.test(element)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    default T find(T o) {
        return find(PredicateBuilder.equalTo(o));
    }

    @Override
    default boolean contains(T o) {
        return exists(PredicateBuilder.equalTo(o));
    }

    @Override
    default _IList<T> subList(int beginIndex) {
        return subList(beginIndex, size());
    }

    @Override
    default Optional<T> findFirst() {
        // An empty list gives an empty Optional; otherwise the first element is passed through
        // requireNonNull before being wrapped.
        return Optional.ofNullable(isEmpty() ? null : _HandlerObject.requireNonNull(first()));
    }

    @Override
    default Optional<T> findLast() {
        return Optional.ofNullable(isEmpty() ? null : _HandlerObject.requireNonNull(last()));
    }

    @Override
    default int indexOf(T o) {
        return indexOf(other -> _HandlerObject.equals(other, o));
    }

    @Override
    default int lastIndexOf(T o) {
        return lastIndexOf(other -> _HandlerObject.equals(other, o));
    }

    @Override
    default _IListIterator<T> listIterator(int index) {
        // Reaches the position by stepping a fresh iterator forward, so the cost grows with index;
        // the false flag is what reverse and lastIndexOfSubList rely on when they pass size() to
        // start at the end.
        _IListIterator<T> listIterator = listIterator();
        index = computeIndex(index, false);
        while (index > 0) {
            listIterator.next();
            index--;
        }

        return listIterator;
    }

    @Override
    default void reverse() {
        if (getState().throwIfImmutable().isMutable()) {
            // Half the size, rounded down: a list of 5 gets 2 exchanges and its middle element
            // stays put, while lists of 0 or 1 get none.
            int middleIndex = size() >> 1;

            _IListIterator<T> forwardIterator = listIterator();
            _IListIterator<T> reverseIterator = listIterator(size());

            for (int i = 0; i < middleIndex; i++) {
                // Saves the front element, writes the back element over it, then writes the saved
                // one over the back, the two iterators moving toward the middle.
                T tmp = forwardIterator.next();
                forwardIterator.replace(reverseIterator.prev());
                reverseIterator.replace(tmp);
            }
        }
    }

    @Override
    default Collection<T> api() {
        return apiList();
    }

    @Override
    default int computeIndex(int index, boolean sizeExclusive) {
        return _HandlerInteger.computeIndex(index, sizeExclusive, size());
    }

    @Override
    default void sort(_IComparator<T> c) {
        if (getState().throwIfImmutable().isMutable()) {
            // The elements are sorted in an array copy; the list is cleared only after the sort
            // returns, then refilled in sorted order through add.
            T[] elements = (T[]) _HandlerObject.cast(toArray());
            _HandlerSort.factory().newSortAlgorithm().sort(elements, c, 0, size());
            clear();

            for (T element: elements) {
                add(element);
            }
        }
    }

    @Override
    default void sort() {
        sort(Comparators.fromComparable());
    }

    @Override
    default boolean addAll(_L_ICollection<T> c) {
        if (getState().throwIfImmutable().isMutable()) {
            // Appending is inserting at position size().
            return addAll(size(), c);
        }
        return false;
    }

    @Override
    default boolean add(T o) {
        if (getState().throwIfImmutable().isMutable()) {
            return add(size(), o);
        }
        return false;
    }

    @Override
    default T first() {
        if (isEmpty()) {
            // An empty list throws NutNoSuchElementException rather than reaching find.
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        }
        return find(0);
    }

    @Override
    default T last() {
        if (isEmpty()) {
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        }
        return find(-1);
    }

    @Override
    default void fill(T o) {
        // The iterator is created before the state check; when mutable, every element is replaced
        // by o.
        _IListIterator<T>iterator = listIterator();
        if (getState().throwIfImmutable().isMutable()) {
            while (iterator.hasNext()) {
                iterator.next();
                iterator.replace(o);
            }
        }
    }

    @Override
    default int indexOfSubList(_L_IList<T> list) {
        int i = 0;
        int index = -1;
        _L_IListIterator<T> sourceIterator = listIterator();
        // list is null-checked here, before the empty-target test below.
        _L_IListIterator<T> targetIterator = _HandlerObject.requireNonNull(list).listIterator();

        if (list.isEmpty()) {
            return 0;
        }

        // Walks source and target together; index holds the start of the current partial match. On
        // a mismatch the target steps back one and, if a match had begun, both iterators rewind to
        // its start so the search resumes one past it. For [a,a,b] and [a,b]: position 0 matches,
        // 1 fails and rewinds to 0, then 1 and 2 match and 1 is returned.
        while (i < size() && targetIterator.hasNext()) {
            if (_HandlerObject.equals(sourceIterator.next(), targetIterator.next())) {
                index = index == -1 ? i : index;
            } else {
                targetIterator.prev();
                if (index != -1) {
                    while (i > index) {
                        sourceIterator.prev();
                        targetIterator.prev();
                        i--;
                    }
                    index = -1;
                }
            }
            i++;
        }

        // A match counts only if the whole target was consumed; otherwise -1.
        return targetIterator.hasNext() ? -1 : index;
    }

    @Override
    default int lastIndexOfSubList(_L_IList<T> list) {
        // Mirror of indexOfSubList, walking both lists backward from their ends; an empty target
        // is found at size().
        int i = size() - 1;
        int index = -1;
        _L_IListIterator<T> sourceIterator = listIterator(size());
        _L_IListIterator<T> targetIterator = _HandlerObject.requireNonNull(list).listIterator(list.size());

        if (list.isEmpty()) {
            return size();
        }

        while (i >= 0 && targetIterator.hasPrev()) {
            if (_HandlerObject.equals(sourceIterator.prev(), targetIterator.prev())) {
                index = index == -1 ? i : index;
            } else {
                targetIterator.next();
                if (index != -1) {
                    while (i < index) {
                        sourceIterator.next();
                        targetIterator.next();
                        i++;
                    }
                    index = -1;
                }
            }
            i--;
        }

        // When the target is used up, i sits one before the match's first element: for [x,a,b] and
        // [a,b], b and a match at 2 and 1, i ends at 0 and 1 is returned.
        return targetIterator.hasPrev() ? -1 : i + 1;
    }

    @Override
    default void replaceAll(T oldValue, T newValue) {
        if (getState().throwIfImmutable().isMutable()) {
            _IListIterator<T> iterator = listIterator();
            while (iterator.hasNext()) {
                if (_HandlerObject.equals(iterator.next(), oldValue)) {
                    iterator.replace(newValue);
                }
            }
        }
    }

    @Override
    default void swap(int i, int j) {
        if (getState().throwIfImmutable().isMutable()) {
            // Element j is written into slot i and the value that replace returns is written into
            // slot j, so the swap relies on replace yielding the element it overwrote.
            replace(j, replace(i, find(j)));
        }
    }

    @Override
    default void rotate(int distance) {
        if (getState().throwIfImmutable().isMutable() && nonEmpty()) {
            int mid;
            // Java's % keeps the sign of -distance, so the value lies strictly between -size and
            // size before computeIndex normalizes it; a result of 0 leaves the list unchanged.
            if ((mid = computeIndex(-distance % size(), true)) > 0) {
                // Three reversals rotate in place: with mid 3, [a,b,c,d,e] becomes [c,b,a,e,d] and
                // then [d,e,a,b,c].
                subList(0, mid).reverse();
                subList(mid, size()).reverse();
                reverse();
            }
        }
    }

    @Override
    default _IIterator<T> iterator() {
        // The for-each loops in this interface go through this fresh list iterator.
        return listIterator();
    }

}
