/*
 * Wraps a set and forwards api() to it. The java.util.Set view returned is therefore the wrapped
 * set's own, not a view built over this wrapper.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.reflect.common.API;

@API
public class BoxSet<T, A extends _ISet<T>> extends BoxCollection<T, A> implements _ISet<T> {

    public BoxSet(A internalCollection) {
        super(internalCollection);
    }

    //================================================================================================================
    // Handlers

    @Override
    public Set<T> api() {
        return unbox().api();
    }
}
