/*
 * Presents an _IMap as read-only. Each mutating method throws NutUnsupportedOperationException
 * without touching the wrapped map, while lookups, counts and iteration forward to unbox() with no
 * locking. Key, value and entry views are wrapped in unmodifiable collections, and api() goes
 * through the JDK's Collections.unmodifiableMap. Because of stores a reference rather than a copy,
 * changes made through the original map still show through this wrapper.
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Collections;
import java.util.Map;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core.UnmodifiableCollection;
import nut.java.portable.lib.common.util.collection.core.UnmodifiableSet;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public abstract class UnmodifiableMap<T, A, B extends _IMap<T, A>> extends _Object implements _IMap<T, A> {

    @Override
    public NutLock getLock() {
        // Locking still uses the wrapped map's NutLock, so this wrapper and the original share one
        // lock object.
        return unbox().getLock();
    }

    @Override
    public State getState() {
        // Reports IMMUTABLE whatever the wrapped map's own state is, since nothing can be changed
        // through this wrapper even when the target is mutable.
        return State.IMMUTABLE;
    }

    @Override
    public void setState(final State state) {
        // The state cannot be changed here either; _HandlerException builds the exception from the
        // NutUnsupportedOperationException constructor, and it is thrown.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    public static <T, A> _IMap<T, A> of(final _IMap<T, A> map) {
        return new UnmodifiableMap<T, A, _IMap<T, A>>() {
            @Override
            protected _IMap<T, A> unbox() {
                return map;
            }
        };
    }

    @Override
    public Map<T, A> api() {
        // The JDK view reads through to the inner map, but its mutators throw the JDK's
        // UnsupportedOperationException, not the library's own type.
        return Collections.unmodifiableMap(unbox().api());
    }

    @Override
    public void clear() {
        // Throws even when the map is already empty, so the outcome never depends on contents.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public int size() {
        return unbox().size();
    }

    @Override
    public A put(final T key, final A value) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public void putAll(final _L_IMap<T, A> map) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A remove(final T key) {
        // Throws even for a key that is not present.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public _ISet<_IEntry<T, A>> entrySet() {
        // Wrapped in UnmodifiableSet, in the same way as keySet and values.
        return UnmodifiableSet.of(unbox().entrySet());
    }

    @Override
    public _IMap<T, A> mergeAll(final _L_IMap<T, A> other, final _IBinaryOperator<A> remappingFunction) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A putIfAbsent(final T key, final A value) {
        // Throws even when the key is already present and nothing would be written.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A putIfAbsent(final T key, final _ISupplier<A> valueSupplier) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A compute(final T key, final _IBiFunction<T, A, A> remapper) {
        // None of the compute variants ever calls its function, because each throws first.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A computeIfAbsent(final T key, final _IFunction<T, A> mapper) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A computeIfPresent(final T key, final _IBiFunction<T, A, A> remapper) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A merge(final T key, final A value, final _IBinaryOperator<A> remappingFunction) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A replace(final T key, final A value) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean replace(final T key, final A oldValue, final A newValue) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public A find(final T key) {
        return unbox().find(key);
    }

    @Override
    public A findOrDefault(final T key, final A defaultValue) {
        return unbox().findOrDefault(key, defaultValue);
    }

    @Override
    public A findOrDefault(final T key, final _ISupplier<A> defaultValueSupplier) {
        return unbox().findOrDefault(key, defaultValueSupplier);
    }

    @Override
    public boolean containsKey(final T key) {
        return unbox().containsKey(key);
    }

    @Override
    public boolean containsValue(final A value) {
        return unbox().containsValue(value);
    }

    @Override
    public void forEachNut(final _IBiConsumer<T, A> action) {
        // The action goes straight to the wrapped map and receives the stored keys and values
        // themselves; read-only applies to this wrapper's methods, not to those objects.
        unbox().forEachNut(action);
    }

    @Override
    public void forEachIndexNut(final _L_IMap._IIndexBiConsumer<T, A> action) {
        unbox().forEachIndexNut(action);
    }

    @Override
    public _ISet<T> keySet() {
        return UnmodifiableSet.of(unbox().keySet());
    }

    @Override
    public _ICollection<A> values() {
        return UnmodifiableCollection.of(unbox().values());
    }

    @Override
    public boolean isEmpty() {
        return unbox().isEmpty();
    }

    @Override
    public boolean nonEmpty() {
        return unbox().nonEmpty();
    }

    @Override
    public String toString() {
        // The text comes from the wrapped entry set's own toString.
        return entrySet().toString();
    }

    @Override
    public boolean equals(final Object o) {
        // Same reference gives true, and null or a non-_IMap gives false. Otherwise the entry sets
        // are compared with _L_HandlerCollection.equals, with no lock taken.
        return (this == o) ||
                Optional.ofNullable(o)
                        .filterInstanceCast(_L_HandlerClazz.ofGeneric(_IMap.class))
                        .filter((other) -> _L_HandlerCollection.equals(entrySet(), other.entrySet()))
                        .isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes the same entrySet() that equals compares.
        return _L_HandlerCollection.hashCode(entrySet());
    }

    /**
     * of() implements this by returning its captured argument on every call.
     */
    protected abstract B unbox();

}
