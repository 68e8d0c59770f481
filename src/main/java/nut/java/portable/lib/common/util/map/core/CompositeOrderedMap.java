/*
 * The ordered form of CompositeMap: the factory takes two ordered maps, and entrySet is narrowed
 * to a CompositeOrderedSet over their ordered entry sets.
 */
package nut.java.portable.lib.common.util.map.core;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.util.collection.core.CompositeOrderedSet;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.entry.core._IEntry;

public abstract class CompositeOrderedMap<T, A, B extends _IOrderedMap<T, A>, C extends _IOrderedMap<T, A>> extends CompositeMap<T, A, B, C> implements _IOrderedMap<T, A> {
  public static <T, A> _IOrderedMap<T, A> of(_IOrderedMap<T, A> map1, _IOrderedMap<T, A> map2) {
    return new CompositeOrderedMap<T, A, _IOrderedMap<T, A>, _IOrderedMap<T, A>>() {
      @Override
      protected _IOrderedMap<T, A> unbox1() {
        return map1;
      }

      @Override
      protected _IOrderedMap<T, A> unbox2() {
        return map2;
      }
    };
  }

  @Override
  public _IOrderedSet<_IEntry<T, A>> entrySet() {
    // As in CompositeMap, this set's state belongs to the composite map, and each inner ordered
    // entry set is fetched fresh on every unbox call.
    return new CompositeOrderedSet<_IEntry<T, A>, _IOrderedSet<_IEntry<T, A>>, _IOrderedSet<_IEntry<T, A>>>() {
      @Override
      public State getState() {
        return CompositeOrderedMap.this.getState();
      }

      @Override
      public void setState(State state) {
        CompositeOrderedMap.this.setState(state);
      }

      @Override
      protected _IOrderedSet<_IEntry<T, A>> unbox1() {
        return CompositeOrderedMap.this.unbox1().entrySet();
      }

      @Override
      protected _IOrderedSet<_IEntry<T, A>> unbox2() {
        return CompositeOrderedMap.this.unbox2().entrySet();
      }
    };
  }
}
