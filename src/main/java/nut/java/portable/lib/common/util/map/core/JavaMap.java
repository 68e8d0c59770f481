package nut.java.portable.lib.common.util.map.core;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core.JavaCollection;
import nut.java.portable.lib.common.util.collection.core.JavaEntrySet;
import nut.java.portable.lib.common.util.collection.core.JavaSet;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * A wrapper that adapts a Java {@link java.util.Map Map} to expose state and view access.
 * <p>
 * This class delegates actual storage and iteration to an underlying {@link java.util.Map Map},
 * while maintaining a mutability flag for control over modification operations.
 * It also exposes internal key, value, and entry views backed by the underlying structure.
 *
 * @param <T> the type of keys
 * @param <A> the type of values
 * @param <B> the underlying type of the {@link java.util.Map Map}
 */
@API
public abstract class JavaMap<T,A,B extends Map<T,A>> extends _Object implements _IMap<T,A> {

    /**
     * The state starts as MUTABLE in the constructor, and setState refuses null through
     * requireNonNull, so the map is never stateless.
     */
    private State state;
    /**
     * Unlike HashMap, this wrapper owns its lock instead of taking one from the wrapped map.
     */
    private final NutLock lock = new NutLock();

    // ========================= Inherit =========================

    @Override
    public NutLock getLock() {
        return this.lock;
    }
    /** @return the current state (MUTABLE or IMMUTABLE) of this map */
    @Override
    public State getState() {
        return this.state;
    }
    /** @param state new state to set (MUTABLE/IMMUTABLE) */
    @Override
    public void setState(State state) {
        this.state = _HandlerObject.requireNonNull(state);
    }

    // ========================= Constructor =========================

    /** Constructs a new mutable {@code JavaMap}. */
    public JavaMap() {
        this.state = State.MUTABLE;
    }
    // ========================= Instancing =========================

    /**
     * Wraps the given Java map as a {@code _IMap} backed by it.
     *
     * @param elements the map to wrap
     */
    public static<T,A> _IMap<T,A> of(Map<T,A> elements) {
        // The given map itself is returned by unbox(), not a copy, so every write here reaches the
        // caller's map and outside writes show up here.
        return new JavaMap<T,A,Map<T,A>>(){
            @Override
            protected Map<T, A> unbox() {
                return elements;
            }
        };
    }

    // ========================= Practice =========================

    /**
     * Returns the set of entries contained in this map.
     *
     * @return a {@link _ISet} of entries backed by this map
     */
    @Override
    public _ISet<_IEntry<T, A>> entrySet() {
        // The backing entry set is fetched once per call. The returned view stays live over the
        // wrapped map but has no lock or state of its own; both are routed to this JavaMap.
        final Set<Map.Entry<T, A>> internalEntrySet = this.unbox().entrySet();
        return new JavaEntrySet<T, A, Set<Map.Entry<T, A>>>() {
            @Override
            public State getState() {
                return JavaMap.this.getState();
            }
            @Override
            public void setState(State state) {
                JavaMap.this.setState(state);
            }

            @Override
            protected Set<Map.Entry<T, A>> unbox() {
                return internalEntrySet;
            }
        };
    }
    /**
     * Returns the set of keys contained in this map.
     *
     * @return a {@link _ISet} view of the keys in this map
     */
    @Override
    public _ISet<T> keySet() {
        // This is the same pattern as entrySet(): a live key view whose state is that of this map.
        final Set<T> internalSet = unbox().keySet();
        return new JavaSet<T, Set<T>>() {
            @Override
            public State getState() {
                return JavaMap.this.getState();
            }
            @Override
            public void setState(State state) {
                JavaMap.this.setState(state);
            }

            @Override
            protected Set<T> unbox() {
                return internalSet;
            }
        };
    }
    /**
     * Returns a collection view of all values contained in this map.
     *
     * @return a {@link _ICollection} of values
     */
    @Override
    public _ICollection<A> values() {
        // Values may repeat, so this is a collection view rather than a set. Its state is that of
        // this map.
        final Collection<A> internalCollection = unbox().values();
        return new JavaCollection<A, Collection<A>>() {
            @Override
            public State getState() {
                return JavaMap.this.getState();
            }
            @Override
            public void setState(State state) {
                JavaMap.this.setState(state);
            }

            @Override
            protected Collection<A> unbox() {
                return internalCollection;
            }
        };
    }

    @Override
    public void clear() {
        // The write runs only if the state still reports mutable after throwIfImmutable. Reads
        // such as size, find and containsKey are never gated by state.
        if(getState().throwIfImmutable().isMutable()) {
            unbox().clear();
        }
    }

    @Override
    public int size() {
        return unbox().size();
    }

    @Override
    public A put(T key, A value) {
        if(getState().throwIfImmutable().isMutable()) {
            return unbox().put(key, value);
        }
        // This return is reached only when the write was skipped. It gives the same null that
        // Map.put gives for a key that had no mapping.
        return null;
    }

    @Override
    public A remove(T key) {
        if(getState().throwIfImmutable().isMutable()) {
            return unbox().remove(key);
        }
        return null;
    }

    @Override
    public void putAll(_L_IMap<T, A> map) {
        if(getState().throwIfImmutable().isMutable()) {
            // The source map is handed over through its api() view, so its entries are read as a
            // java.util.Map.
            unbox().putAll(map.api());
        }
    }

    @Override
    public boolean isEmpty() {
        return unbox().isEmpty();
    }

    @Override
    public boolean nonEmpty() {
        return !unbox().isEmpty();
    }

    @Override
    public void forEachNut(_IBiConsumer<T, A> action) {
        // The action is passed through requireNonNull before the wrapped map's forEach is reached.
        unbox().forEach(_HandlerObject.requireNonNull(action)::perform);
    }

    @Override
    public Map<T, A> api() {
        // The wrapped map is returned directly, so writes made through it are not checked against
        // this object's state.
        return unbox();
    }

    @Override
    public A find(T key) {
        return unbox().get(key);
    }

    @Override
    public boolean containsKey(T key) {
        return unbox().containsKey(key);
    }

    @Override
    public boolean containsValue(A value) {
        return unbox().containsValue(value);
    }

    // ========================= Object =========================

    @Override
    public String toString() {
        // Each call builds a new entry view, which keeps the text in step with the wrapped map.
        return entrySet().toString();
    }

    @Override
    public boolean equals(Object o) {
        // This uses the two-argument equals, unlike HashMap, which passes an explicit ordering
        // flag.
        return (this == o) ||
                Optional.ofNullable(o)
                        .filterInstanceCast(_L_HandlerClazz.ofGeneric(_IMap.class))
                        .filter(a -> _L_HandlerCollection.equals(this.entrySet(), a.entrySet()))
                        .isPresent();
    }
    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(entrySet());
    }

    // ========================= Field =========================

    protected abstract B unbox();

}
