/*
 * The ordered counterpart of EmptyMap: a single EmptyOrderedSet owned by each instance supplies
 * the lock, the state and the ordered entry set. api() wraps the map with APIMap.
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core.EmptyOrderedSet;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;

@API
public class EmptyOrderedMap<T, A> extends _Object implements _IOrderedMap<T, A> {
  @Override
  public NutLock getLock() {
    return entrySet.getLock();
  }

  @Override
  public State getState() {
    return entrySet.getState();
  }

  @Override
  public void setState(State state) {
    entrySet.setState(state);
  }

  private final _IOrderedSet<_IEntry<T, A>> entrySet = new EmptyOrderedSet<>();

  @Override
  public Map<T, A> api() {
    return APIMap.of(this);
  }

  @Override
  public _IOrderedSet<_IEntry<T, A>> entrySet() {
    return this.entrySet;
  }
}
