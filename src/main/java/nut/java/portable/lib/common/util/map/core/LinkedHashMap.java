package nut.java.portable.lib.common.util.map.core;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.outer.util.map._L_HandlerMap;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.util.collection.core.BoxDistinctList;
import nut.java.portable.lib.common.util.collection.core.LinkedHashSet;
import nut.java.portable.lib.common.util.collection.core._IDistinctList;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * A {@link HashMap} implementation backed by a {@link LinkedHashSet}, preserving insertion order of entries.
 * <p>
 * This class maintains a stable, predictable iteration order over map entries, matching the order
 * in which elements were inserted.
 *
 * @param <T> the type of keys maintained by this map
 * @param <A> the type of mapped values
 */
@API
public class LinkedHashMap<T,A> extends HashMap<T,A> implements _IOrderedMap<T,A> {

    /**
     * Constructs an empty {@code LinkedHashMap} with the specified configuration.
     * <p>
     * <b>Note:</b> Since {@link LinkedHashSet} does not allow duplicate elements,
     * entries must be unique. A {@code LinkedHashMap} is best suited for use cases
     * where keys, values, or entry combinations are expected to be distinct.
     *
     * @param threshold the initial capacity of the map
     * @param loadFactor the load factor of the underlying hash set
     * @param keyEqualPredicate predicate used to compare keys
     * @param valueEqualPredicate predicate used to compare values
     * @param hashCodeFunction function used to compute key's hash code
     */
    public LinkedHashMap(int threshold, float loadFactor, _IBiPredicate<T,T> keyEqualPredicate, _IBiPredicate<A,A> valueEqualPredicate, _IToIntFunction<T> hashCodeFunction) {
        // Every constructor of this class ends here, so the stored set is always a LinkedHashSet.
        // The inherited state, lock, toString and hashCode all operate on that ordered set.
        super(
                new LinkedHashSet<>(
                        threshold,
                        loadFactor,
                        _IEntry.asEntryBiPredicate(keyEqualPredicate, valueEqualPredicate),
                        _IEntry.asEntryToIntFunction(hashCodeFunction)
                ));
    }
    /**
     * Constructs an empty {@code LinkedHashMap} with default load factor.
     *
     * @param keyEqualPredicate predicate used to compare keys
     * @param valueEqualPredicate predicate used to compare values
     * @param hashCodeFunction function used to compute key's hash code
     */
    public LinkedHashMap(_IBiPredicate<T,T> keyEqualPredicate, _IBiPredicate<A,A> valueEqualPredicate, _IToIntFunction<T> hashCodeFunction) {
        // Zero threshold and zero load factor are forwarded unchanged; LinkedHashSet decides what
        // they mean.
        this(0,0,keyEqualPredicate,valueEqualPredicate, hashCodeFunction);
    }

    /**
     * Constructs an empty {@code LinkedHashMap} with specified initial capacity and load factor.
     *
     * @param threshold the initial capacity of the map
     * @param loadFactor the load factor of the underlying hash set
     */
    public LinkedHashMap(int threshold, float loadFactor) {
        // Default equality uses _L_HandlerObject::equals for keys and values and
        // _L_HandlerObject::hashCode on the key.
        this(threshold, loadFactor, _L_HandlerObject::equals, _L_HandlerObject::equals,_L_HandlerObject::hashCode);
    }
    /**
     * Constructs an empty {@code LinkedHashMap} with the specified initial capacity and default load factor.
     *
     * @param threshold the initial capacity of the map
     */
    public LinkedHashMap(int threshold) {
        this(threshold, 0);
    }
    /**
     * Constructs an empty {@code LinkedHashMap} with default settings.
     */
    public LinkedHashMap() {
        this(0);
    }

    // ========================= Instancing =========================

    /**
     * Creates a {@code LinkedHashMap} from the given entries.
     * The threshold is set automatically based on the number of entries.
     *
     * @param elements the entries to include in the map
     * @return a new {@code LinkedHashMap} containing the given entries
     */
    @SafeVarargs
    public static <T,A> LinkedHashMap<T,A> of(_L_IEntry<T,A>...elements) {
        // The factory is LinkedHashMap::new, so the prefilled result keeps insertion order. With
        // HashMap::new it would be an unordered HashMap.
        return _L_HandlerMap.createThreshold(LinkedHashMap::new, elements);
    }
    /**
     * Creates a {@code LinkedHashMap} from the given {@link _L_IMap}.
     * The threshold is set automatically based on the number of entries.
     *
     * @param elements the entries to include in the map
     * @return a new {@code LinkedHashMap} containing the given entries
     */
    public static <T,A> LinkedHashMap<T,A> of(_L_IMap<T,A> elements) {
        return _L_HandlerMap.createThreshold(LinkedHashMap::new, elements);
    }
    /**
     * Creates an empty {@code LinkedHashMap} that uses identity (==) for key and value comparisons.
     *
     * @return a new identity-based {@code LinkedHashMap}
     */
    public static <T,A> LinkedHashMap<T,A> ofIdentity() {
        return ofIdentity(0);
    }
    /**
     * Creates an empty {@code LinkedHashMap} with a specified threshold value,
     * using identity (==) for key and value comparisons.
     *
     * @param threshold the predefined threshold (initial capacity)
     * @return a new identity-based {@code LinkedHashMap}
     */
    public static <T,A> LinkedHashMap<T,A> ofIdentity(int threshold) {
        return ofIdentity(threshold,0);
    }
    /**
     * Creates an empty {@code LinkedHashMap} with a specified threshold and load factor,
     * using identity (==) for key and value comparisons.
     *
     * @param threshold the predefined threshold (initial capacity)
     * @param loadFactor the custom load factor
     * @return a new identity-based {@code LinkedHashMap}
     */
    public static <T,A> LinkedHashMap<T,A> ofIdentity(int threshold, float loadFactor) {
        return new LinkedHashMap<>(
                threshold,
                loadFactor,
                _L_HandlerObject::identityEquals,
                _L_HandlerObject::identityEquals,
                _L_HandlerObject::identityHashCode
        );
    }
    /**
     * Creates a {@code LinkedHashMap} from identity-equality entries and sets the threshold
     * based on the number of elements.
     *
     * @param elements the entries to include
     * @return a new identity-based {@code LinkedHashMap} containing the given entries
     */
    @SafeVarargs
    public static <T,A> LinkedHashMap<T,A> ofIdentity(_L_IEntry<T,A>...elements) {
        // LinkedHashMap::ofIdentity is the factory, so the prefilled map is both ordered and
        // identity-based.
        return _L_HandlerMap.createThreshold(LinkedHashMap::ofIdentity, elements);
    }
    /**
     * Creates a {@code LinkedHashMap} from identity-equality entries and sets the threshold
     * based on the number of elements.
     *
     * @param elements the entries to include
     * @return a new identity-based {@code LinkedHashMap} containing the given entries
     */
    public static <T,A> LinkedHashMap<T,A> ofIdentity(_L_IMap<T,A> elements) {
        return _L_HandlerMap.createThreshold(LinkedHashMap::ofIdentity, elements);
    }
    // ========================= Practice =========================

    @Override
    public _IDistinctList<_IEntry<T,A>> entrySet() {
        // This cast relies on every constructor storing a LinkedHashSet. A new constructor that
        // stores a different set type would make this cast fail when entrySet() is called. The
        // view is backed by the stored set, not a copy.
        return new BoxDistinctList<_IEntry<T,A>, _IDistinctList<_IEntry<T,A>>>(_HandlerObject.cast(this.entrySet)) {
            @Override
            public State getState() {
                // State is read through LinkedHashMap.this so this view follows the same state as
                // the map and its other views.
                return LinkedHashMap.this.getState();
            }
            @Override
            public void setState(State state) {
                LinkedHashMap.this.setState(state);
            }
        };
    }

    // ========================= Object =========================

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        // Only _IOrderedMap instances can be equal here, and true is passed where HashMap passes
        // false. The inherited hashCode is computed from the ordered view returned above.
        return (this == o) ||
                Optional.ofNullable(o)
                  .filterInstanceCast(_L_HandlerClazz.ofGeneric(_IOrderedMap.class))
                  .filter(a -> _L_HandlerCollection.equals(this.entrySet(), a.entrySet(), true))
                  .isPresent();
    }

}
