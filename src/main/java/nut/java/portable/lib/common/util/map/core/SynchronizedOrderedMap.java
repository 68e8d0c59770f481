/*
 * Narrows the synchronized wrapper for ordered maps. of wraps a given _IOrderedMap as a live view.
 * Both entry-set methods return synchronized ordered sets in place of plain synchronized sets.
 */
package nut.java.portable.lib.common.util.map.core;

import lombok.val;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.util.collection.core.SynchronizedOrderedSet;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.entry.core._IEntry;

public abstract class SynchronizedOrderedMap<T, A, B extends _IOrderedMap<T, A>> extends SynchronizedMap<T, A, B>
        implements _IOrderedMap<T, A> {

    public static <T, A> _IOrderedMap<T, A> of(final _IOrderedMap<T, A> map) {
        return new SynchronizedOrderedMap<T, A, _IOrderedMap<T, A>>() {
            @Override
            protected _IOrderedMap<T, A> unbox() {
                return map;
            }
        };
    }

    @Override
    public _IOrderedSet<_IEntry<T, A>> entrySet() {
        try (val ignored = lock()) {
            // The covariant _IOrderedSet return keeps the order-aware type for callers; the lock
            // again covers only creating the wrapper.
            return SynchronizedOrderedSet.of(unbox().entrySet());
        }
    }

    @Override
    public _IOrderedSet<? extends _L_IEntry<T, A>> lEntrySet() {
        try (val ignored = lock()) {
            return SynchronizedOrderedSet.of(unbox().lEntrySet());
        }
    }

}
