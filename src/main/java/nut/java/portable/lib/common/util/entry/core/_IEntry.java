package nut.java.portable.lib.common.util.entry.core;

import java.util.Map;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;

/**
 * A key and its value.
 *
 * @param <T> the key type
 * @param <A> the value type
 */
public interface _IEntry<T, A> extends _I, _L_IEntry<T, A> {

    /**
     * Entries are equal when their keys are equal and, unless one of them is an {@link _IKeyEntry}, their values.
     */
    static <T, A> _IBiPredicate<_IEntry<T, A>, _IEntry<T, A>> asEntryBiPredicate(_IBiPredicate<T, T> keyEqualPredicate, _IBiPredicate<A, A> valueEqualPredicate) {
        return (entry1, entry2) -> keyEqualPredicate.test(entry1.key(), entry2.key())
                && ((entry1 instanceof _IKeyEntry) || (entry2 instanceof _IKeyEntry) || valueEqualPredicate.test(entry1.getValue(), entry2.getValue()));
    }

    /**
     * Hashes an entry by its key.
     */
    static <T, A> _IToIntFunction<_IEntry<T, A>> asEntryToIntFunction(_IToIntFunction<T> hashCodeFunction) {
        return entry -> hashCodeFunction.exec(entry.key());
    }

    A setValue(A value);

    /**
     * @return this entry as a {@link Map.Entry}, reading and writing the same key and value.
     */
    Map.Entry<T, A> api();

}
