/*
 * Wraps a fixed _IMap and forwards each _IMap operation to it through unbox(), so a subclass can
 * override single methods while the rest pass straight through. Lock, state and entry set all
 * belong to the inner map. Only mergeAll, toString, equals and hashCode differ from plain
 * forwarding: mergeAll returns the box itself, and the other three are worked out here from
 * entrySet().
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class BoxMap<T, A, B extends _IMap<T, A>> extends _Object implements _IMap<T, A> {
  @Override
  public NutLock getLock() {
    return unbox().getLock();
  }

  @Override
  public State getState() {
    // State is read from and written to the inner map, never kept in the box.
    return unbox().getState();
  }

  @Override
  public void setState(State state) {
    unbox().setState(state);
  }

  /**
   * Set once by the constructor with no null check, so a null map fails only when an operation
   * reaches unbox().
   */
  private final B internalMap;

  public BoxMap(B internalMap) {
    this.internalMap = internalMap;
  }

  @Override
  public Map<T, A> api() {
    return unbox().api();
  }

  @Override
  public _ISet<_IEntry<T, A>> entrySet() {
    return unbox().entrySet();
  }

  @Override
  public void clear() {
    unbox().clear();
  }

  @Override
  public int size() {
    return unbox().size();
  }

  @Override
  public A remove(T key) {
    return unbox().remove(key);
  }

  @Override
  public A put(T key, A value) {
    return unbox().put(key, value);
  }

  @Override
  public void putAll(_L_IMap<T, A> map) {
    unbox().putAll(map);
  }

  @Override
  public _IMap<T, A> mergeAll(_L_IMap<T, A> other, _IBinaryOperator<A> remappingFunction) {
    unbox().mergeAll(other, remappingFunction);
    // Returns this box rather than the inner map's result, so chained calls keep going through the
    // box and any of its overrides.
    return this;
  }

  @Override
  public A putIfAbsent(T key, A value) {
    return unbox().putIfAbsent(key, value);
  }

  @Override
  public A putIfAbsent(T key, _ISupplier<A> valueSupplier) {
    return unbox().putIfAbsent(key, valueSupplier);
  }

  @Override
  public A find(T key) {
    return unbox().find(key);
  }

  @Override
  public A findOrDefault(T key, A defaultValue) {
    return unbox().findOrDefault(key, defaultValue);
  }

  @Override
  public A findOrDefault(T key, _ISupplier<A> defaultValueSupplier) {
    return unbox().findOrDefault(key, defaultValueSupplier);
  }

  @Override
  public boolean containsKey(T key) {
    return unbox().containsKey(key);
  }

  @Override
  public boolean containsValue(A value) {
    return unbox().containsValue(value);
  }

  @Override
  public A compute(T key, _IBiFunction<T, A, A> remapper) {
    return unbox().compute(key, remapper);
  }

  @Override
  public A computeIfAbsent(T key, _IFunction<T, A> mapper) {
    return unbox().computeIfAbsent(key, mapper);
  }

  @Override
  public A computeIfPresent(T key, _IBiFunction<T, A, A> remapper) {
    return unbox().computeIfPresent(key, remapper);
  }

  @Override
  public A merge(T key, A value, _IBinaryOperator<A> remappingFunction) {
    return unbox().merge(key, value, remappingFunction);
  }

  @Override
  public A replace(T key, A value) {
    return unbox().replace(key, value);
  }

  @Override
  public boolean replace(T key, A oldValue, A newValue) {
    return unbox().replace(key, oldValue, newValue);
  }

  @Override
  public void forEachNut(_IBiConsumer<T, A> action) {
    unbox().forEachNut(action);
  }

  @Override
  public void forEachIndexNut(_L_IMap._IIndexBiConsumer<T, A> action) {
    unbox().forEachIndexNut(action);
  }

  @Override
  public _ISet<T> keySet() {
    return unbox().keySet();
  }

  @Override
  public _ICollection<A> values() {
    return unbox().values();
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
    // Rendered from the entry set, so the text depends only on the entries and not on the box's
    // own type.
    return this.entrySet().toString();
  }

  @Override
  public boolean equals(Object o) {
    // Short-circuits on identity, then accepts any _IMap and compares the two entry sets by
    // content through _L_HandlerCollection.equals.
    return this == o ||
      Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_IMap.class)).filter(other -> _L_HandlerCollection.equals(this.entrySet(), other.entrySet())).isPresent();
  }

  @Override
  public int hashCode() {
    // Based on the entry set, the same basis equals uses.
    return _L_HandlerCollection.hashCode(this.entrySet());
  }

  /**
   * Every forwarding method goes through this hook, so a subclass that overrides it redirects all
   * of them at once.
   */
  protected B unbox() {
    return internalMap;
  }
}
