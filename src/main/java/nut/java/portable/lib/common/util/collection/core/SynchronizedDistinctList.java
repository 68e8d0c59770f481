/*
 * Synchronized wrapper for an _IDistinctList that inherits the locked list operations from
 * SynchronizedList and narrows three results. api() hands out the java.util view through
 * lockedView typed as Set. Both subList overloads wrap the returned range with this class's of, so
 * the caller keeps the distinct-list type and the locking on the narrower view.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedDistinctList<T, A extends _IDistinctList<T>>
        extends SynchronizedList<T, A> implements _IDistinctList<T> {
    public static <T> _IDistinctList<T> of(_IDistinctList<T> list) {
        return new SynchronizedDistinctList<T, _IDistinctList<T>>() {
            @Override
            protected _IDistinctList<T> unbox() {
                return list;
            }
        };
    }

    @Override
    public Set<T> api() {
        try (final NutLock ignored = lock()) {
            return lockedView(Set.class, unbox().api());
        }
    }

    @Override
    public _IDistinctList<T> subList(int fromIndex) {
        try (final NutLock ignored = lock()) {
            return of(unbox().subList(fromIndex));
        }
    }

    @Override
    public _IDistinctList<T> subList(int fromIndex, int toIndex) {
        try (final NutLock ignored = lock()) {
            return of(unbox().subList(fromIndex, toIndex));
        }
    }
}
