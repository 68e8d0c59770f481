/*
 * Implements _IMapFactory by forwarding each request to a static factory or a constructor of a
 * concrete map class, with no checks of its own. The wrapper methods return views that hold a
 * reference to the given map. The creation methods vary by key comparison (default, identity or
 * class-based), by hash or linked ordering, and by initial sizing. threshold and loadFactor are
 * passed through unchanged, so the values accepted are whatever HashMap and LinkedHashMap accept.
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.Default;

@API
@Default
public class _ConcreteMapFactory extends _Object implements _IMapFactory {

    @Override
    public <T, A> _IMap<T, A> unmodifiableMapOf(final _IMap<T, A> map) {
        // The result reads through to map, so later changes to map show through the unmodifiable
        // wrapper.
        return UnmodifiableMap.of(map);
    }

    @Override
    public <T, A> _IOrderedMap<T, A> unmodifiableOrderedMapOf(final _IOrderedMap<T, A> map) {
        return UnmodifiableOrderedMap.of(map);
    }

    @Override
    public <T, A> _IMap<T, A> synchronizedMapOf(final _IMap<T, A> map) {
        // Wraps without copying; calls made directly on map do not go through the wrapper's lock()
        // calls.
        return SynchronizedMap.of(map);
    }

    @Override
    public <T, A> _IOrderedMap<T, A> synchronizedOrderedMapOf(final _IOrderedMap<T, A> map) {
        return SynchronizedOrderedMap.of(map);
    }

    @Override
    public <T, A> _IMap<T, A> compositeMapOf(final _IMap<T, A> map1, final _IMap<T, A> map2) {
        // map1 and map2 are passed to CompositeMap.of in the order given.
        return CompositeMap.of(map1, map2);
    }

    @Override
    public <T, A> _IOrderedMap<T, A> compositeOrderedMapOf(final _IOrderedMap<T, A> map1, final _IOrderedMap<T, A> map2) {
        return CompositeOrderedMap.of(map1, map2);
    }

    @Override
    public <T, A> Map<T, A> apiMapOf(final _IMap<T, A> map) {
        return APIMap.of(map);
    }

    @Override
    public <T, A> _IMap<T, A> javaMapOf(final Map<T, A> map) {
        return JavaMap.of(map);
    }

    @Override
    public <T, A> HashMap<T, A> newHashMap() {
        return new HashMap<>();
    }

    @Override
    public <T, A> HashMap<T, A> hashMapOfIdentity() {
        // Identity variants delegate to ofIdentity on the same class, with no-argument, sized,
        // entry-array and map forms for both HashMap and LinkedHashMap.
        return HashMap.ofIdentity();
    }

    @Override
    public <T, A> LinkedHashMap<T, A> newLinkedHashMap() {
        return new LinkedHashMap<>();
    }

    @Override
    public <T, A> HashMap<T, A> newClassHashMap() {
        // Passes _L_HandlerObject::classEquals into both comparison slots and
        // _L_HandlerObject::classHashCode for hashing, in place of the default functions; the
        // linked variant below passes the same three.
        return new HashMap<>(_L_HandlerObject::classEquals, _L_HandlerObject::classEquals, _L_HandlerObject::classHashCode);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> newClassLinkedHashMap() {
        return new LinkedHashMap<>(_L_HandlerObject::classEquals, _L_HandlerObject::classEquals, _L_HandlerObject::classHashCode);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity() {
        return LinkedHashMap.ofIdentity();
    }

    @Override
    public <T, A> HashMap<T, A> newHashMap(final int threshold) {
        // The threshold is forwarded as is, so negative or zero values are handled however HashMap
        // handles them.
        return new HashMap<>(threshold);
    }

    @Override
    public <T, A> HashMap<T, A> newHashMap(final int threshold, final float loadFactor) {
        return new HashMap<>(threshold, loadFactor);
    }

    @Override
    public <T, A> HashMap<T, A> hashMapOf(final _L_IEntry<T, A>[] entries) {
        // The entries array goes straight to HashMap.of, so null entries and duplicate keys are
        // handled there.
        return HashMap.of(entries);
    }

    @Override
    public <T, A> HashMap<T, A> hashMapOf(final _L_IMap<T, A> elements) {
        return HashMap.of(elements);
    }

    @Override
    public <T, A> HashMap<T, A> hashMapOfIdentity(final int threshold) {
        return HashMap.ofIdentity(threshold);
    }

    @Override
    public <T, A> HashMap<T, A> hashMapOfIdentity(final int threshold, final float loadFactor) {
        return HashMap.ofIdentity(threshold, loadFactor);
    }

    @Override
    public <T, A> HashMap<T, A> hashMapOfIdentity(final _L_IEntry<T, A>[] entries) {
        return HashMap.ofIdentity(entries);
    }

    @Override
    public <T, A> HashMap<T, A> hashMapOfIdentity(final _L_IMap<T, A> elements) {
        return HashMap.ofIdentity(elements);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> newLinkedHashMap(final int threshold) {
        return new LinkedHashMap<>(threshold);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> newLinkedHashMap(final int threshold, final float loadFactor) {
        return new LinkedHashMap<>(threshold, loadFactor);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> linkedHashMapOf(final _L_IEntry<T, A>[] entries) {
        return LinkedHashMap.of(entries);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> linkedHashMapOf(final _L_IMap<T, A> elements) {
        return LinkedHashMap.of(elements);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(final int threshold) {
        return LinkedHashMap.ofIdentity(threshold);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(final int threshold, final float loadFactor) {
        return LinkedHashMap.ofIdentity(threshold, loadFactor);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(final _L_IEntry<T, A>[] entries) {
        return LinkedHashMap.ofIdentity(entries);
    }

    @Override
    public <T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(final _L_IMap<T, A> elements) {
        return LinkedHashMap.ofIdentity(elements);
    }


}
