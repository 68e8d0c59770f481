/*
 * Treats two lists as one concatenated list. A combined index i refers to the first part when i is
 * less than the first part's size, otherwise to the second part at i minus that size. Every index
 * is normalised through computeIndex first: insertion positions pass false and element accesses
 * pass true. add(T) prefers the second part, so appended elements land at the end of the combined
 * order. Iteration, sublists and the List view are built over the composite.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;

import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.util.iterator.CompositeListIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.reflect.common.API;

@API
public abstract class CompositeList<T, A extends _IList<T>, B extends _IList<T>> extends CompositeCollection<T, A, B> implements _IList<T> {

    public static <T> _IList<T> of(_IList<T> list1, _IList<T> list2) {
        return new CompositeList<T, _IList<T>, _IList<T>>() {
            @Override
            protected _IList<T> unbox1() {
                return list1;
            }

            @Override
            protected _IList<T> unbox2() {
                return list2;
            }
        };
    }

    //================================================================================================================
    // Overrides

    @Override
    public boolean add(T o) {
        // Appends to the second part when it is mutable, keeping new elements last; otherwise it
        // falls back to the first part. This is the reverse of CompositeCollection's preference.
        if (getState().throwIfImmutable().isMutable()) {
            if (unbox2().getState().isMutable()) {
                return unbox2().add(o);
            } else {
                return unbox1().add(o);
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean add(int index, T o) {
        if (getState().throwIfImmutable().isMutable()) {
            // With part sizes 3 and 2, index 4 maps to the second part at index 1. Index 3, the
            // boundary, also goes to the second part at index 0, so an insert at the boundary
            // prepends to the second part rather than appending to the first.
            index = computeIndex(index, false);
            int size1 = unbox1().size();
            if (index < size1) {
                return unbox1().add(index, o);
            } else {
                return unbox2().add(index - size1, o);
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        if (getState().throwIfImmutable().isMutable()) {
            // The whole collection is inserted into a single part, chosen by the same boundary
            // rule as add(int, T).
            index = computeIndex(index, false);
            int size1 = unbox1().size();
            if (index < size1) {
                return unbox1().addAll(index, c);
            } else {
                return unbox2().addAll(index - size1, c);
            }
        } else {
            return false;
        }
    }

    @Override
    public T find(int index) {
        // With sizes 3 and 2, index 2 reads the first part at 2 and index 3 reads the second part
        // at 0.
        index = computeIndex(index, true);
        int size1 = unbox1().size();
        if (index < size1) {
            return unbox1().find(index);
        } else {
            return unbox2().find(index - size1);
        }
    }

    @Override
    public T replace(int index, T o) {
        if (getState().throwIfImmutable().isMutable()) {
            index = computeIndex(index, true);
            int size1 = unbox1().size();
            if (index < size1) {
                return unbox1().replace(index, o);
            } else {
                return unbox2().replace(index - size1, o);
            }
        } else {
            // The immutable branch returns null rather than an element.
            return null;
        }
    }

    @Override
    public T remove(int index) {
        if (getState().throwIfImmutable().isMutable()) {
            index = computeIndex(index, true);
            int size1 = unbox1().size();
            if (index < size1) {
                return unbox1().remove(index);
            } else {
                return unbox2().remove(index - size1);
            }
        } else {
            return null;
        }
    }

    @Override
    public _IIterator<T> iterator() {
        // Plain iteration reuses the list iterator, so it follows the same first-then-second
        // order.
        return listIterator();
    }

    @Override
    public _IListIterator<T> listIterator() {
        return CompositeListIterator.of(unbox1().listIterator(), unbox2().listIterator());
    }

    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {
        // A SubList view over this composite; its indexes are combined indexes.
        return new SubList<>(this, fromIndex, toIndex);
    }

    @Override
    public List<T> apiList() {
        return APIList.of(this);
    }

}
