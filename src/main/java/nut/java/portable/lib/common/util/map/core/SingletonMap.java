package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core.SingletonSet;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;

/**
 * A map that wraps a single key-value entry.
 * <p>
 * This class provides a lightweight map implementation backed by a {@link SingletonSet}, suitable for use cases
 * where a single key-value pair needs to be represented as a map.
 * <p>
 * It implements the {@link _IMap} interface and integrates with lightweight custom APIs via
 * {@link #api()} for compatibility with external Java {@link Map} interfaces.
 *
 * @param <T> the type of the key
 * @param <A> the type of the mapped value
 */
@API
public class SingletonMap<T,A> extends _Object implements _IMap<T,A> {

    /**
     * State and lock both come from this set, and entrySet() returns this same instance, not a new
     * view on each call.
     */
    private final _ISet<_IEntry<T,A>> entrySet;

    // ========================= Inherit =========================

    @Override
    public NutLock getLock() {
        return this.entrySet.getLock();
    }
    /** @return the current state (MUTABLE or IMMUTABLE) of this collection */
    @Override
    public State getState() {
        return this.entrySet.getState();
    }
    /** @param state new state to set (MUTABLE/IMMUTABLE) */
    @Override
    public void setState(State state) {
        this.entrySet.setState(state);
    }

    // ========================= Constructor =========================

    /** Constructs a {@code SingletonMap} with the specified entry. */
    public SingletonMap(_IEntry<T,A> entry) {
        // The entry is held by a SingletonSet, so the map always has exactly the one entry it was
        // built with.
        this.entrySet = new SingletonSet<>(entry);
    }

    // ========================= Practice =========================

    @Override
    public Map<T, A> api() {
        // The java.util.Map view is built by APIMap over this object, as in HashMap.
        return APIMap.of(this);
    }

    @Override
    public _ISet<_IEntry<T, A>> entrySet() {
        // Callers get the internal set itself, so changing its state through this reference
        // changes the map's state.
        return this.entrySet;
    }

}
