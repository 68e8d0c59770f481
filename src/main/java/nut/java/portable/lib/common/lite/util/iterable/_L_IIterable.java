/*
 * Iterable contract that returns the library's iterator type, with default walks that call a
 * consumer for each element, one of them also passing a running index.
 */
package nut.java.portable.lib.common.lite.util.iterable;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.util.iterator._L_IIterator;

public interface _L_IIterable<T> extends _L_I, Iterable<T> {

    /**
     * Action applied to each element with its index.
     */
    @FunctionalInterface
    interface _IIndexConsumer<T> {

        void perform(int index, T t);
    }

    @Override
    _L_IIterator<T> iterator();

    default void forEachNut(_IConsumer<T> action) {
        for (T t : this) {
            action.perform(t);
        }
    }

    default void forEachIndexNut(_IIndexConsumer<T> action) {
        // The index starts at 0 and grows by one per element in iteration order: elements a, b
        // give (0, a) then (1, b).
        int index = 0;
        for (T t : this) {
            action.perform(index++, t);
        }
    }
}
