/*
 * Shows two _IMaps, unbox1() and unbox2(), as one map whose entry set is a CompositeSet over both
 * maps' entry sets. State is combined from the two maps, and setState writes the same state to
 * both. The lock is the composite's own and not either inner map's. api() wraps this composite in
 * APIMap, and equality and hashing come from the combined entry set.
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core.CompositeSet;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public abstract class CompositeMap<T, A, B extends _IMap<T, A>, C extends _IMap<T, A>> extends _Object implements _IMap<T, A> {
  @Override
  public NutLock getLock() {
    return lock;
  }

  @Override
  public State getState() {
    // Merges the two maps' states with State.of, first map first.
    return State.of(unbox1().getState(), unbox2().getState());
  }

  @Override
  public void setState(State state) {
    unbox1().setState(state);
    unbox2().setState(state);
  }

  /**
   * Made once for each composite and kept apart from the inner maps' locks, so holding it does not
   * lock map1 or map2 for code that uses them directly.
   */
  private final NutLock lock = new NutLock();

  public static <T, A> _IMap<T, A> of(_IMap<T, A> map1, _IMap<T, A> map2) {
    return new CompositeMap<T, A, _IMap<T, A>, _IMap<T, A>>() {
      @Override
      protected _IMap<T, A> unbox1() {
        return map1;
      }

      @Override
      protected _IMap<T, A> unbox2() {
        return map2;
      }
    };
  }

  @Override
  public _ISet<_IEntry<T, A>> entrySet() {
    // A new composite set is built on each call, and its state calls route back to this map. Its
    // unbox methods re-read each map's entry set every time they are accessed.
    return new CompositeSet<_IEntry<T, A>, _ISet<_IEntry<T, A>>, _ISet<_IEntry<T, A>>>() {
      @Override
      public State getState() {
        return CompositeMap.this.getState();
      }

      @Override
      public void setState(State state) {
        CompositeMap.this.setState(state);
      }

      @Override
      protected _ISet<_IEntry<T, A>> unbox1() {
        return CompositeMap.this.unbox1().entrySet();
      }

      @Override
      protected _ISet<_IEntry<T, A>> unbox2() {
        return CompositeMap.this.unbox2().entrySet();
      }
    };
  }

  @Override
  public Map<T, A> api() {
    return APIMap.of(this);
  }

  @Override
  public String toString() {
    return this.entrySet().toString();
  }

  @Override
  public boolean equals(Object o) {
    return this == o ||
      Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_IMap.class)).filter(other -> _L_HandlerCollection.equals(this.entrySet(), other.entrySet())).isPresent();
  }

  @Override
  public int hashCode() {
    return _L_HandlerCollection.hashCode(this.entrySet());
  }

  protected abstract B unbox1();

  protected abstract C unbox2();
}
