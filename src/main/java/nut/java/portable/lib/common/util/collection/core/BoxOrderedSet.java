/*
 * Adds no members: it wraps an ordered set and inherits BoxSet's forwarding, so only the type
 * contract changes.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.reflect.common.API;

@API
public class BoxOrderedSet<T, A extends _IOrderedSet<T>> extends BoxSet<T, A> implements _IOrderedSet<T> {

    public BoxOrderedSet(A internalCollection) {
        super(internalCollection);
    }
    
}
