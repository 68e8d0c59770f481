/*
 * Narrows the entry set of a map to an ordered set, so the default operations of _IMap, which go
 * through entrySet(), act on entries in a kept order.
 */
package nut.java.portable.lib.common.util.map.core;

import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;

/**
 * A map that keeps the order of its entries.
 */
@API
public interface _IOrderedMap<T, A> extends _IMap<T, A> {

    @Override
    _IOrderedSet<_IEntry<T, A>> entrySet();

    /**
     * Overridden again so the lite view also carries the ordered type.
     */
    @Override
    default _IOrderedSet<? extends _L_IEntry<T, A>> lEntrySet() {
        return entrySet();
    }
}
