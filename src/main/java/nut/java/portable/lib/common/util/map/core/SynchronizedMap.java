/*
 * Wraps an _IMap so that each call except getLock runs inside a try-with-resources block on lock()
 * and then forwards to the map returned by unbox(). Subclasses supply unbox(). The of factory
 * builds an anonymous subclass that returns the given map, so the wrapper is a live view rather
 * than a copy. Entry, key and value views are wrapped again in synchronized collections. Text
 * form, equality and hashing are computed from entrySet() while the lock is held.
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import lombok.val;
import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core.SynchronizedCollection;
import nut.java.portable.lib.common.util.collection.core.SynchronizedSet;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedMap<T, A, B extends _IMap<T, A>> extends _Object implements _IMap<T, A> {

    @Override
    public NutLock getLock() {
        return unbox().getLock();
    }

    @Override
    public State getState() {
        // The handle from lock() is closed when the block exits, whether the inner call returns or
        // throws, so a failing inner call does not leave the lock held.
        try (val ignored = lock()) {
            return unbox().getState();
        }
    }

    @Override
    public void setState(final State state) {
        try (val ignored = lock()) {
            unbox().setState(state);
        }
    }

    /**
     * The anonymous subclass's unbox() returns the same captured reference every time. Changes
     * made through the original map stay visible here, and calls made directly on it skip this
     * wrapper's lock() calls.
     */
    public static <T, A> _IMap<T, A> of(final _IMap<T, A> map) {
        return new SynchronizedMap<T, A, _IMap<T, A>>() {
            @Override
            protected _IMap<T, A> unbox() {
                return map;
            }
        };
    }

    @Override
    public void clear() {
        try (val ignored = lock()) {
            unbox().clear();
        }
    }

    @Override
    public int size() {
        try (val ignored = lock()) {
            return unbox().size();
        }
    }

    @Override
    public _ISet<_IEntry<T, A>> entrySet() {
        try (val ignored = lock()) {
            // The lock covers only fetching and wrapping the inner set; later use of the returned
            // SynchronizedSet happens outside this block.
            return SynchronizedSet.of(unbox().entrySet());
        }
    }

    @Override
    public void putAll(final _L_IMap<T, A> map) {
        try (val ignored = lock()) {
            unbox().putAll(map);
        }
    }

    @Override
    public _IMap<T, A> mergeAll(final _L_IMap<T, A> other, final _IBinaryOperator<A> remappingFunction) {
        try (val ignored = lock()) {
            unbox().mergeAll(other, remappingFunction);
        }
        // The inner map's return value is dropped and the wrapper is returned instead, so chained
        // calls keep going through this wrapper's locking.
        return this;
    }

    @Override
    public A put(final T key, final A value) {
        try (val ignored = lock()) {
            return unbox().put(key, value);
        }
    }

    @Override
    public A putIfAbsent(final T key, final A value) {
        try (val ignored = lock()) {
            return unbox().putIfAbsent(key, value);
        }
    }

    @Override
    public A putIfAbsent(final T key, final _ISupplier<A> valueSupplier) {
        try (val ignored = lock()) {
            // If the inner map calls the supplier, that call runs while this lock is held.
            return unbox().putIfAbsent(key, valueSupplier);
        }
    }

    @Override
    public Map<T, A> api() {
        try (val ignored = lock()) {
            // The lock covers only building the view; the inner map's java.util.Map form is passed
            // to lockedView together with Map.class.
            return lockedView(Map.class, unbox().api());
        }
    }

    @Override
    public A find(final T key) {
        try (val ignored = lock()) {
            return unbox().find(key);
        }
    }

    @Override
    public _ISet<? extends _L_IEntry<T, A>> lEntrySet() {
        try (val ignored = lock()) {
            return SynchronizedSet.of(unbox().lEntrySet());
        }
    }

    @Override
    public A findOrDefault(final T key, final A defaultValue) {
        try (val ignored = lock()) {
            return unbox().findOrDefault(key, defaultValue);
        }
    }

    @Override
    public A findOrDefault(final T key, final _ISupplier<A> defaultValueSupplier) {
        try (val ignored = lock()) {
            return unbox().findOrDefault(key, defaultValueSupplier);
        }
    }

    @Override
    public A remove(final T key) {
        try (val ignored = lock()) {
            return unbox().remove(key);
        }
    }

    @Override
    public boolean containsKey(final T key) {
        try (val ignored = lock()) {
            return unbox().containsKey(key);
        }
    }

    @Override
    public boolean containsValue(final A value) {
        try (val ignored = lock()) {
            return unbox().containsValue(value);
        }
    }

    @Override
    public A compute(final T key, final _IBiFunction<T, A, A> remapper) {
        try (val ignored = lock()) {
            // Any call the inner map makes to remapper happens under this lock, so a remapper that
            // waits on another thread needing the same lock would block.
            return unbox().compute(key, remapper);
        }
    }

    @Override
    public A computeIfAbsent(final T key, final _IFunction<T, A> mapper) {
        try (val ignored = lock()) {
            return unbox().computeIfAbsent(key, mapper);
        }
    }

    @Override
    public A computeIfPresent(final T key, final _IBiFunction<T, A, A> remapper) {
        try (val ignored = lock()) {
            return unbox().computeIfPresent(key, remapper);
        }
    }

    @Override
    public A merge(final T key, final A value, final _IBinaryOperator<A> remappingFunction) {
        try (val ignored = lock()) {
            return unbox().merge(key, value, remappingFunction);
        }
    }

    @Override
    public A replace(final T key, final A value) {
        try (val ignored = lock()) {
            return unbox().replace(key, value);
        }
    }

    @Override
    public boolean replace(final T key, final A oldValue, final A newValue) {
        try (val ignored = lock()) {
            return unbox().replace(key, oldValue, newValue);
        }
    }

    @Override
    public void forEachNut(final _IBiConsumer<T, A> action) {
        try (val ignored = lock()) {
            // The whole iteration runs in one lock block, so no other call through this wrapper
            // can interleave with the action.
            unbox().forEachNut(action);
        }
    }

    @Override
    public void forEachIndexNut(final _L_IMap._IIndexBiConsumer<T, A> action) {
        try (val ignored = lock()) {
            unbox().forEachIndexNut(action);
        }
    }

    @Override
    public _ICollection<A> values() {
        try (val ignored = lock()) {
            return SynchronizedCollection.of(unbox().values());
        }
    }

    @Override
    public _ISet<T> keySet() {
        try (val ignored = lock()) {
            return SynchronizedSet.of(unbox().keySet());
        }
    }

    @Override
    public boolean isEmpty() {
        try (val ignored = lock()) {
            return unbox().isEmpty();
        }
    }

    @Override
    public boolean nonEmpty() {
        try (val ignored = lock()) {
            return unbox().nonEmpty();
        }
    }

    @Override
    public String toString() {
        try (val ignored = lock()) {
            // entrySet() calls lock() again while this block already holds it, so the lock is
            // taken twice, nested; equals and hashCode do the same.
            return _L_HandlerCollection.toString(entrySet());
        }
    }

    @Override
    public boolean equals(final Object o) {
        try (val ignored = lock()) {
            // Same reference gives true at once. Null becomes an empty Optional and gives false,
            // as does an object that is not an _IMap. Otherwise both entry sets are compared with
            // _L_HandlerCollection.equals. Only this map's lock is taken; other.entrySet() uses
            // whatever locking the other map has.
            return (this == o) ||
                    Optional.ofNullable(o)
                            .filterInstanceCast(_L_HandlerClazz.ofGeneric(_IMap.class))
                            .filter((other) -> _L_HandlerCollection.equals(entrySet(), other.entrySet()))
                            .isPresent();
        }
    }

    @Override
    public int hashCode() {
        try (val ignored = lock()) {
            // Hashes the same entrySet() that equals compares.
            return _L_HandlerCollection.hashCode(entrySet());
        }
    }

    /**
     * Called on every forwarded operation, so it has to return the same map each time for the lock
     * to guard a single target; of() meets this by returning its captured argument.
     */
    protected abstract B unbox();

}
