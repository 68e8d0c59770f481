/*
 * Combines two sets into one. add rejects an element already held by either part, then routes it
 * to the first part if that part is mutable, otherwise to the second. api() returns a Set view
 * over the composite.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.reflect.common.API;

@API
public abstract class CompositeSet<T, A extends _ISet<T>, B extends _ISet<T>> extends CompositeCollection<T, A, B> implements _ISet<T> {

    public static <T> _ISet<T> of(_ISet<T> set1, _ISet<T> set2) {
        return new CompositeSet<T, _ISet<T>, _ISet<T>>() {
            @Override
            protected _ISet<T> unbox1() {
                return set1;
            }

            @Override
            protected _ISet<T> unbox2() {
                return set2;
            }
        };
    }

    //================================================================================================================
    // Overrides

    @Override
    public boolean add(T o) {
        if (getState().throwIfImmutable().isMutable()) {
            // Checking both parts keeps elements unique across the whole composite, not just
            // within each set.
            if (!contains(o)) {
                // Unlike CompositeList, the first part is preferred here.
                if (unbox1().getState().isMutable()) {
                    return unbox1().add(o);
                } else {
                    return unbox2().add(o);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public Set<T> api() {
        return APISet.of(this);
    }

}
