/*
 * Joins two distinct lists into one list that rejects an element already present in either part.
 * Both add methods check contains() on the whole composite before passing to CompositeList's
 * routing. Index-based replacement is unsupported. Sublists and the Set view are built over the
 * composite itself.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.reflect.common.API;

@API
public abstract class CompositeDistinctList<T, A extends _IDistinctList<T>, B extends _IDistinctList<T>> extends CompositeList<T, A, B> implements _IDistinctList<T> {

    public static <T> _IDistinctList<T> of(_IDistinctList<T> list1, _IDistinctList<T> list2) {
        return new CompositeDistinctList<T, _IDistinctList<T>, _IDistinctList<T>>() {
            @Override
            protected _IDistinctList<T> unbox1() {
                return list1;
            }

            @Override
            protected _IDistinctList<T> unbox2() {
                return list2;
            }
        };
    }

    //================================================================================================================
    // Overrides

    @Override
    public boolean add(T o) {
        // The duplicate check covers both parts, so an element held only by the first part is
        // still rejected when the add would land in the second.
        if (getState().throwIfImmutable().isMutable()) {
            if (!contains(o)) {
                return super.add(o);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the same whole-composite duplicate check before the index routing in
     * CompositeList.add(int, T).
     */
    @Override
    public boolean add(int index, T o) {
        if (getState().throwIfImmutable().isMutable()) {
            if (!contains(o)) {
                return super.add(index, o);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        // Bypasses CompositeList's index routing and uses the _IDistinctList default instead.
        return _IDistinctList.super.addAll(index, c);
    }

    @Override
    public T replace(int index, T o) {
        // Throws on every call, whatever the state or index.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public Set<T> api() {
        // Returned as a Set view over this composite.
        return APISet.of(this);
    }

    //================================================================================================================
    // Handlers

    @Override
    public _IDistinctList<T> subList(int fromIndex) {
        // For example, with a size of 5, subList(2) becomes subList(2, 5).
        return subList(fromIndex, size());
    }

    @Override
    public _IDistinctList<T> subList(int fromIndex, int toIndex) {
        // Returns a distinct-list view over this composite, not over either part.
        return new _IDistinctList.SubList<>(this, fromIndex, toIndex);
    }

}
