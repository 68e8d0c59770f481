/*
 * Adapts a java.util Map.Entry to this library's entry interface. of backs a new entry with an
 * AbstractMap.SimpleEntry, while ofApi wraps an existing entry, so setValue writes into that
 * entry's map. KeyEntry turns an entry into a key-only probe that matches any entry with the same
 * key.
 */
package nut.java.portable.lib.common.util.entry.core;

import java.util.AbstractMap;
import java.util.Map;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;

/**
 * An entry over a {@link Map.Entry}: a new one, or one of a Java map, which it reads and writes through.
 *
 * @param <T> the key type
 * @param <A> the value type
 */
public class Entry<T, A> extends _Object implements _IEntry<T, A> {

    /**
     * Starts with a null value. Equality skips values whenever either side is a key entry, so it
     * can look up a full entry by key alone.
     */
    protected static class KeyEntry<T, A> extends Entry<T, A> implements _IKeyEntry<T, A> {
        protected KeyEntry(T key) {
            super(new AbstractMap.SimpleEntry<>(key, null));
        }
    }

    private final Map.Entry<T, A> internalEntry;

    protected Entry(Map.Entry<T, A> internalEntry) {
        // Every factory and subclass funnels through here, so the wrapped entry passes
        // requireNonNull.
        this.internalEntry = _HandlerObject.requireNonNull(internalEntry);
    }

    public static <T, A> Entry<T, A> of(T key, A value) {
        return new Entry<>(new AbstractMap.SimpleEntry<>(key, value));
    }

    public static <T, A> Entry<T, A> ofApi(Map.Entry<T, A> entry) {
        return new Entry<>(entry);
    }

    @Override
    public T key() {
        return this.internalEntry.getKey();
    }

    @Override
    public A getValue() {
        return this.internalEntry.getValue();
    }

    @Override
    public A setValue(A value) {
        // Writes through to the wrapped entry; for one obtained from a map by ofApi, the map sees
        // the change.
        return this.internalEntry.setValue(value);
    }

    @Override
    public Map.Entry<T, A> api() {
        return this.internalEntry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any _IEntry can compare equal, not only Entry, as long as it meets the key and value
        // rules below.
        if (!(o instanceof _IEntry<?, ?> other)) {
            return false;
        }
        // Keys must always match, but values count only when neither side is a key entry. For
        // example, the key entry for "a" equals Entry.of("a", 1), while Entry.of("a", 1) does not
        // equal Entry.of("a", 2).
        return _HandlerObject.equals(this.key(), other.key())
                && ((this instanceof _IKeyEntry) || (other instanceof _IKeyEntry) || _HandlerObject.equals(this.getValue(), other.getValue()));
    }

    // as Map.Entry#hashCode
    @Override
    public int hashCode() {
        return _HandlerObject.hashCode(this.key()) ^ _HandlerObject.hashCode(this.getValue());
    }

    @Override
    public String toString() {
        // Builds "key=value" text; a key entry for "a" prints "a=null", since its value is null.
        return this.key() + "=" + this.getValue();
    }

}
