/*
 * Map contract exposing size, put, an entry set and a standard Map view. Its two default walks
 * visit the entries of lEntrySet in their iteration order and pass each key and value to a
 * consumer, one of them adding an index.
 */
package nut.java.portable.lib.common.lite.util.map;

import java.util.Map;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;

public interface _L_IMap<T, A> extends _L_I {

    /**
     * Action applied to each key and value with the entry index.
     */
    @FunctionalInterface
    interface _IIndexBiConsumer<T, A> {

        void perform(int index, T key, A value);
    }

    int size();

    A put(T key, A value);

    _L_ICollection<? extends _L_IEntry<T, A>> lEntrySet();

    Map<T, A> api();

    default void forEachNut(_IBiConsumer<T, A> action) {
        for (_L_IEntry<T, A> entry : lEntrySet()) {
            action.perform(entry.key(), entry.getValue());
        }
    }

    default void forEachIndexNut(_IIndexBiConsumer<T, A> action) {
        int index = 0;
        for (_L_IEntry<T, A> entry : lEntrySet()) {
            // The index counts from 0 per entry, so the third entry visited gets 2.
            action.perform(index++, entry.key(), entry.getValue());
        }
    }
}
