/*
 * Default map operations built entirely on entrySet(): lookups, writes and removals each find the
 * entry through a key-only probe made by _IKeyEntry.of. The methods that change the map first ask
 * the state to throw if immutable, then act only while it reports mutable. The compute family
 * reads with find, then writes with put or remove, so a null result removes the key. keySet and
 * values wrap the entry set in KeySet and ValueCollection.
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.util.collection.core.KeySet;
import nut.java.portable.lib.common.util.collection.core.ValueCollection;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core.Entry;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.entry.core._IKeyEntry;
import nut.java.portable.reflect.common.API;

/**
 * A map seen as the set of its entries: an implementation gives {@link #entrySet()}, {@link #api()},
 * its state and its lock; all else works on the entry set, which finds an entry by its key.
 *
 * @param <T> the type of the keys
 * @param <A> the type of the values
 */
@API
public interface _IMap<T, A> extends _L_IMap<T, A>, _ILockAble, _ISerializable {

    State getState();

    void setState(State state);

    _ISet<_IEntry<T, A>> entrySet();

    @Override
    default _ISet<? extends _L_IEntry<T, A>> lEntrySet() {
        return entrySet();
    }

    @Override
    default int size() {
        return entrySet().size();
    }

    default boolean isEmpty() {
        return entrySet().isEmpty();
    }

    default boolean nonEmpty() {
        return entrySet().nonEmpty();
    }

    default void clear() {
        // The state check runs before any change, and the entry set is cleared only when the state
        // then reports mutable.
        if (getState().throwIfImmutable().isMutable()) {
            entrySet().clear();
        }
    }

    default A find(T key) {
        _IEntry<T, A> entry = entrySet().find(_IKeyEntry.of(key));
        // A null result covers both a missing key and a key mapped to null, so callers can't tell
        // them apart here; containsKey can.
        return entry == null ? null : entry.getValue();
    }

    default A findOrDefault(T key, A defaultValue) {
        _IEntry<T, A> entry = entrySet().find(_IKeyEntry.of(key));
        return entry == null ? defaultValue : entry.getValue();
    }

    default A findOrDefault(T key, _ISupplier<A> defaultValueSupplier) {
        _IEntry<T, A> entry = entrySet().find(_IKeyEntry.of(key));
        // The supplier runs only when no entry is found, not when the entry holds null.
        return entry == null ? defaultValueSupplier.doProcess() : entry.getValue();
    }

    default boolean containsKey(T key) {
        return entrySet().contains(_IKeyEntry.of(key));
    }

    default boolean containsValue(A value) {
        // Scans the entries for one whose value matches by _HandlerObject.equals; there is no
        // index by value.
        return entrySet().exists(entry -> _HandlerObject.equals(entry.getValue(), value));
    }

    /**
     * Maps the key to the value: the entry of the key keeps its place and takes the value.
     *
     * @return the value the key had, or null
     */
    @Override
    default A put(T key, A value) {
        if (getState().throwIfImmutable().isMutable()) {
            _IEntry<T, A> entry = entrySet().find(_IKeyEntry.of(key));
            if (entry != null) {
                // setValue returns the old value, so that is what put returns for an existing key.
                return entry.setValue(value);
            }
            // A new key gets a fresh Entry, and null is returned since there was no previous
            // value; an immutable state that lets the call through also returns null.
            entrySet().add(Entry.of(key, value));
        }
        return null;
    }

    default void putAll(_L_IMap<T, A> map) {
        if (getState().throwIfImmutable().isMutable()) {
            // Each pair of the other map goes through this map's put, one at a time.
            map.forEachNut(this::put);
        }
    }

    default A putIfAbsent(T key, A value) {
        A current = find(key);
        // A key mapped to null counts as absent here, so its value is overwritten and put returns
        // that old null.
        return current == null ? put(key, value) : current;
    }

    default A putIfAbsent(T key, _ISupplier<A> valueSupplier) {
        A current = find(key);
        // The supplier runs only when find gives null.
        return current == null ? put(key, valueSupplier.doProcess()) : current;
    }

    default A remove(T key) {
        if (getState().throwIfImmutable().isMutable()) {
            _IEntry<T, A> entry = entrySet().find(_IKeyEntry.of(key));
            // The found entry itself is passed to remove; its value is returned only when remove
            // reports success.
            if (entry != null && entrySet().remove(entry)) {
                return entry.getValue();
            }
        }
        return null;
    }

    default A compute(T key, _IBiFunction<T, A, A> remapper) {
        // The remapper sees null for a missing key; e.g. (k, v) -> v == null ? 1 : v + 1 turns an
        // absent key into 1 and 1 into 2, and a null from the remapper removes the key.
        A value = remapper.exec(key, find(key));
        if (value == null) {
            remove(key);
        } else {
            put(key, value);
        }
        return value;
    }

    default A computeIfAbsent(T key, _IFunction<T, A> mapper) {
        A value = find(key);
        // The mapper runs only when the current value is null; a null result leaves the map
        // unchanged and is returned.
        if (value == null && (value = mapper.exec(key)) != null) {
            put(key, value);
        }
        return value;
    }

    default A computeIfPresent(T key, _IBiFunction<T, A, A> remapper) {
        // Present here means a non-null value; compute may still remove the key if the remapper
        // returns null.
        return find(key) == null ? null : compute(key, remapper);
    }

    default A merge(T key, A value, _IBinaryOperator<A> remappingFunction) {
        // An absent or null current value takes the given value; otherwise the operator combines
        // them, e.g. merge(k, 2, sum) over 3 stores 5, and a null from the operator removes the
        // key through compute.
        return compute(key, (k, current) -> current == null ? value : remappingFunction.exec(current, value));
    }

    default _IMap<T, A> mergeAll(_L_IMap<T, A> other, _IBinaryOperator<A> remappingFunction) {
        // Merges each pair of the other map into this one and returns this map for chaining.
        other.forEachNut((key, value) -> merge(key, value, remappingFunction));
        return this;
    }

    default A replace(T key, A value) {
        // Only existing keys are replaced, including keys mapped to null.
        return containsKey(key) ? put(key, value) : null;
    }

    default boolean replace(T key, A oldValue, A newValue) {
        // The containsKey guard means a missing key never matches, even when oldValue is null.
        if (containsKey(key) && _HandlerObject.equals(find(key), oldValue)) {
            put(key, newValue);
            return true;
        }
        return false;
    }

    default _ISet<T> keySet() {
        return new KeySet<>(entrySet());
    }

    default _ICollection<A> values() {
        return new ValueCollection<>(entrySet());
    }

    @Override
    Map<T, A> api();
}
