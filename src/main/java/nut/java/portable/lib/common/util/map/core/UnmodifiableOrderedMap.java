/*
 * Read-only wrapper for ordered maps. of wraps a given _IOrderedMap as a live view, and entrySet
 * returns an unmodifiable ordered set; every other behaviour comes from UnmodifiableMap.
 */
package nut.java.portable.lib.common.util.map.core;

import nut.java.portable.lib.common.util.collection.core.UnmodifiableOrderedSet;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;

@API
public abstract class UnmodifiableOrderedMap<T, A, B extends _IOrderedMap<T, A>> extends UnmodifiableMap<T, A, B>
        implements _IOrderedMap<T, A> {

    public static <T, A> _IOrderedMap<T, A> of(final _IOrderedMap<T, A> map) {
        return new UnmodifiableOrderedMap<T, A, _IOrderedMap<T, A>>() {
            @Override
            protected _IOrderedMap<T, A> unbox() {
                return map;
            }
        };
    }

    @Override
    public _IOrderedSet<_IEntry<T, A>> entrySet() {
        // The covariant return keeps the ordered set type for callers.
        return UnmodifiableOrderedSet.of(unbox().entrySet());
    }

}
