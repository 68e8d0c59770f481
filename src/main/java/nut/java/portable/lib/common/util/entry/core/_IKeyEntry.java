package nut.java.portable.lib.common.util.entry.core;

/**
 * An entry that stands for its key alone: it equals every entry with the same key.
 *
 * @param <T> the key type
 * @param <A> the value type
 */
public interface _IKeyEntry<T, A> extends _IEntry<T, A> {

    static <T, A> _IKeyEntry<T, A> of(T key) {
        return new Entry.KeyEntry<>(key);
    }

}
