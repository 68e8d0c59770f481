package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.outer.util.map._L_HandlerMap;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core.BoxSet;
import nut.java.portable.lib.common.util.collection.core.HashSet;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * A hash map implementation that encapsulates a hash set of entries.
 * <p>
 * This class provides map operations by delegating to an underlying
 * {@link HashSet} of {@link nut.java.portable.lib.common.util.entry.core._IEntry _IEntry} objects. It supports API integration and state management (mutable/immutable).
 * <p>
 * <b>Note:</b> Since {@link HashSet} does not allow duplicate entries, entries must be unique.
 * Thus, a {@link HashMap} is most suitable when both keys and values are unique, or when duplicates
 * within the entry set are not expected (e.g., by enforcing key or value uniqueness by definition).
 *
 * @param <T> the type of keys maintained by this map
 * @param <A> the type of mapped values
 */
@API
public class HashMap<T,A> extends _Object implements _IMap<T,A> {

    /**
     * The map keeps no state or lock of its own. Mutability, locking, toString and the entry views
     * all come from this set, so whoever supplies it decides the map's behaviour.
     */
    protected final HashSet<_IEntry<T,A>> entrySet;

    // ========================= Inherit =========================

    @Override
    public NutLock getLock() {
        // The lock is borrowed from the entry set, so locking the map and locking its entrySet()
        // view use the same NutLock.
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

    /**
     * Constructs an empty {@code HashMap} with custom threshold, load factor,
     * equality predicates, and hash code function.
     *
     * @param threshold            the initial capacity of the internal set
     * @param loadFactor           the load factor for resizing the internal set
     * @param keyEqualPredicate    predicate to test equality of keys
     * @param valueEqualPredicate  predicate to test equality of values
     * @param hashCodeFunction     function to compute hash codes of keys
     */
    public HashMap(int threshold, float loadFactor, _IBiPredicate<T,T> keyEqualPredicate, _IBiPredicate<A,A> valueEqualPredicate, _IToIntFunction<T> hashCodeFunction) {
        // Entry equality combines the key and value predicates, while the entry hash is built from
        // the key function alone. Entries that share a key but differ in value therefore land in
        // the same hash slot, and the value predicate decides whether they are the same entry.
        this(
                new HashSet<>(
                        threshold,
                        loadFactor,
                        _IEntry.asEntryBiPredicate(keyEqualPredicate, valueEqualPredicate),
                        _IEntry.asEntryToIntFunction(hashCodeFunction)
                ));
    }
    /**
     * Constructs an empty {@code HashMap} with default threshold and load factor,
     * but with custom key, value equality predicates, and hash code function.
     *
     * @param keyEqualPredicate    predicate to test equality of keys
     * @param valueEqualPredicate  predicate to test equality of values
     * @param hashCodeFunction     function to compute hash codes of keys
     */
    public HashMap(_IBiPredicate<T,T> keyEqualPredicate, _IBiPredicate<A,A> valueEqualPredicate, _IToIntFunction<T> hashCodeFunction) {
        // Zero is passed for both the threshold and the load factor. HashSet decides what those
        // zeros mean; the javadoc above describes them as the defaults.
        this(0,0,keyEqualPredicate,valueEqualPredicate, hashCodeFunction);
    }

    /**
     * Constructs an empty {@code HashMap} with the specified initial capacity
     * and load factor, using default equality predicates and hash code function.
     *
     * @param threshold   the initial capacity of the internal set
     * @param loadFactor  the load factor for resizing
     */
    public HashMap(int threshold, float loadFactor) {
        // Key and value equality both use _L_HandlerObject::equals, and hashing uses
        // _L_HandlerObject::hashCode on the key.
        this(threshold, loadFactor, _L_HandlerObject::equals, _L_HandlerObject::equals,_L_HandlerObject::hashCode);
    }
    /**
     * Constructs an empty {@code HashMap} with the specified initial capacity
     * and default load factor.
     *
     * @param threshold the initial capacity of the internal set
     */
    public HashMap(int threshold) {
        this(threshold, 0);
    }
    /** Constructs an empty {@code HashMap} with default threshold and load factor. */
    public HashMap() {
        this(0);
    }

    /**
     * The given set is stored as-is and becomes the single owner of this map's contents and state.
     * LinkedHashMap relies on this constructor to install its ordered set.
     */
    protected HashMap(HashSet<_IEntry<T,A>> entrySet) {
        this.entrySet = entrySet;
    }

    // ========================= Instancing =========================

    /**
     * Creates a {@code HashMap} from the given entries.
     * The size (threshold) is set automatically based on the number of entries.
     */
    @SafeVarargs
    public static <T,A> HashMap<T,A> of(_L_IEntry<T,A>...elements) {
        // HashMap::new is the factory createThreshold calls, so the result is a plain HashMap with
        // default equality.
        return _L_HandlerMap.createThreshold(HashMap::new, elements);
    }
    /**
     * Creates a {@code HashMap} from an existing {@link _L_IMap}.
     * The size (threshold) is set automatically based on the number of entries.
     */
    public static <T,A> HashMap<T,A> of(_L_IMap<T,A> elements) {
        return _L_HandlerMap.createThreshold(HashMap::new, elements);
    }
    /**
     * Creates a {@code HashMap} that compares keys and values by identity.
     * <p>Note: The map is based on a hash set, so identity is applied across all fields.</p>
     */
    public static <T,A> HashMap<T,A> ofIdentity() {
        return ofIdentity(0);
    }

    /**
     * Creates an identity-based {@code HashMap} with the specified initial capacity
     * and default load factor.
     */
    public static <T,A> HashMap<T,A> ofIdentity(int threshold) {
        return ofIdentity(threshold,0);
    }
    /**
     * Creates an identity-based {@code HashMap} with the specified initial capacity
     * and load factor.
     */
    public static <T,A> HashMap<T,A> ofIdentity(int threshold, float loadFactor) {
        return new HashMap<>(
                threshold,
                loadFactor,
                _L_HandlerObject::identityEquals,
                _L_HandlerObject::identityEquals,
                _L_HandlerObject::identityHashCode
        );
    }
    /**
     * Creates an identity-based {@code HashMap} from the given entries.
     * The threshold is set automatically based on the number of entries.
     */
    @SafeVarargs
    public static <T,A> HashMap<T,A> ofIdentity(_L_IEntry<T,A>...elements) {
        // Passing HashMap::ofIdentity as the factory makes the prefilled map compare keys and
        // values by identity rather than by equals.
        return _L_HandlerMap.createThreshold(HashMap::ofIdentity, elements);
    }
    /**
     * Creates an identity-based {@code HashMap} from an existing {@link _L_IMap}.
     * The threshold is set automatically based on the number of entries.
     */
    public static <T,A> HashMap<T,A> ofIdentity(_L_IMap<T,A> elements) {
        return _L_HandlerMap.createThreshold(HashMap::ofIdentity, elements);
    }

    // ========================= Practice =========================

    @Override
    public Map<T, A> api() {
        // The java.util.Map view comes from APIMap over this object, not directly from the entry
        // set.
        return APIMap.of(this);
    }

    /**
     * Returns the set of entries contained in this map.
     *
     * @return a {@link _ISet} of entries backed by this map
     */
    @Override
    public _ISet<_IEntry<T, A>> entrySet() {
        // The view wraps the same HashSet instance, not a copy, so changes made through it change
        // this map.
        return new BoxSet<_IEntry<T, A>, HashSet<_IEntry<T, A>>>(this.entrySet) {
            @Override
            public State getState() {
                // State is routed through HashMap.this rather than the boxed set, so a subclass
                // override of getState or setState also applies to this view.
                return HashMap.this.getState();
            }
            @Override
            public void setState(State state) {
                HashMap.this.setState(state);
            }
        };
    }

    // ========================= Object =========================

    @Override
    public String toString() {
        return this.entrySet.toString();
    }
    /**
     * Compares this map with another object for equality. Delegates to {@code entrySet()}.
     *
     * @param o the object to compare
     * @return {@code true} if equal, otherwise {@code false}
     */
    @Override
    public boolean equals(Object o) {
        // Any _IMap may compare equal here, ordered or not. The last argument is false, whereas
        // LinkedHashMap passes true and accepts only _IOrderedMap.
        return (this == o) ||
                Optional.ofNullable(o)
                .filterInstanceCast(_L_HandlerClazz.ofGeneric(_IMap.class))
                .filter(a -> _L_HandlerCollection.equals(this.entrySet(), a.entrySet(), false))
                .isPresent();
    }
    /**
     * Returns the hash code based on {@code entrySet()}.
     *
     * @return hash code of this map
     */
    @Override
    public int hashCode() {
        // The hash is taken from the same entrySet() view that equals compares.
        return _L_HandlerCollection.hashCode(this.entrySet());
    }

}
