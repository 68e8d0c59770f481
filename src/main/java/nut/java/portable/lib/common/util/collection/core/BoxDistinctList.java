/*
 * Narrows the list wrapper to distinct lists, forwarding replace, both subList forms and api to
 * the wrapped list.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.reflect.common.API;

@API
public class BoxDistinctList<T, A extends _IDistinctList<T>> extends BoxList<T, A> implements _IDistinctList<T> {
    public BoxDistinctList(A internalCollection) {
        super(internalCollection);
    }

    @Override
    public T replace(int index, T o) {
        return unbox().replace(index, o);
    }

    /**
     * The sublist comes straight from the wrapped list and is not wrapped in a box.
     */
    @Override
    public _IDistinctList<T> subList(int fromIndex) {
        return unbox().subList(fromIndex);
    }

    @Override
    public _IDistinctList<T> subList(int fromIndex, int toIndex) {
        return unbox().subList(fromIndex, toIndex);
    }

    /**
     * Here the api view is a Set and not a general collection.
     */
    @Override
    public Set<T> api() {
        return unbox().api();
    }
}
