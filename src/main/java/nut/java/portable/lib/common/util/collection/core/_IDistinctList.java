package nut.java.portable.lib.common.util.collection.core;

import java.util.Iterator;
import java.util.Set;

import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.collection._L_IDistinctList;
import nut.java.portable.reflect.common.API;

/**
 * A distinct list is a list that only allows unique elements. It is a combination of a list and a set.
 *
 * @see _IList
 * @see _IOrderedSet
 * @see Iterator
 */

@API
public interface _IDistinctList<T> extends _IList<T>, _IOrderedSet<T>, _L_IDistinctList<T>  {

    /**
     * A view over internalList between fromIndex and toIndex. A nested subList wraps this view, so
     * its indices are relative to this view.
     */
    class SubList<T, A extends _IDistinctList<T>> extends  nut.java.portable.lib.common.util.collection.core.SubList<T,A> implements _IDistinctList<T> {

        public SubList(A internalList,int fromIndex, int toIndex) {
            super(internalList, fromIndex, toIndex);
        }

        @Override
        public Set<T> api() {
            return APISet.of(this);
        }

        @Override
        public _IDistinctList<T> subList(int fromIndex, int toIndex) {
            return new SubList<>(this, fromIndex, toIndex);
        }

        @Override
        public _IDistinctList<T> subList(int fromIndex) {
            return subList(fromIndex, size());
        }

        // reordering goes through the parent, around the duplicate check of replace
        @Override
        public void swap(int i, int j) {
            // Local indices are shifted by fromIndex() before reaching the parent.
            internalList.swap(fromIndex() + computeIndex(i, true), fromIndex() + computeIndex(j, true));
        }

        @Override
        public void reverse() {
            // Swaps from both ends inward. For size 5 it swaps (0,4) and (1,3) and leaves the
            // middle alone; size 0 or 1 performs no swap.
            for (int i = 0, j = size() - 1; i < j; i++, j--) {
                swap(i, j);
            }
        }
    }

    @Override
    Set<T> api();

    @Override
    default _IDistinctList<T> subList(int fromIndex, int toIndex) {
        return new SubList<>(this, fromIndex, toIndex);
    }

    @Override
    default _IDistinctList<T> subList(int fromIndex) {
        return subList(fromIndex, size());
    }


    @Override
    default boolean addAll(int index, _L_ICollection<T> c) {
        if (getState().throwIfImmutable().isMutable()) {
            boolean modified = false;
            // The index is normalised once; the later increments are not normalised again.
            index = computeIndex(index, false);
            for (T element : _L_HandlerObject.requireNonNull(c)) {
                // the insertion position only advances when the element was actually added
                boolean added = add(index, element);
                // Rejected elements keep relative order. Inserting x, a, y at 1 into a, b gives a,
                // x, y, b when the second a returns false.
                if (added)
                    index++;
                modified |= added;
            }
            return modified;
        }
        return false;
    }

}
