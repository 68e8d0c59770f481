/*
 * An empty list typed as a distinct list. Sublists are distinct-list views over this object, and
 * it offers both a Set view and a List view of itself.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;
import java.util.Set;

import nut.java.portable.reflect.common.API;

@API
public class EmptyDistinctList<T> extends EmptyList<T> implements _IDistinctList<T> {

    public EmptyDistinctList() {
    }

    //================================================================================================================
    // Overrides

    @Override
    public _IDistinctList<T> subList(int fromIndex, int toIndex) {
        // The sublist wraps this empty list, and index checks are left to _IDistinctList.SubList.
        return new _IDistinctList.SubList<>(this, fromIndex, toIndex);
    }

    //================================================================================================================
    // Handlers

    @Override
    public Set<T> api() {
        // The Set and List views are both built over this same object.
        return APISet.of(this);
    }

    @Override
    public List<T> apiList() {
        return APIList.of(this);
    }

}
