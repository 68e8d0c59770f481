/*
 * Forwards like BoxMap, but entrySet is narrowed to the inner ordered map's ordered entry set.
 */
package nut.java.portable.lib.common.util.map.core;

import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.entry.core._IEntry;

public class BoxOrderedMap<T, A, B extends _IOrderedMap<T, A>> extends BoxMap<T, A, B> implements _IOrderedMap<T, A> {
  public BoxOrderedMap(B internalMap) {
    super(internalMap);
  }

  @Override
  public _IOrderedSet<_IEntry<T, A>> entrySet() {
    return unbox().entrySet();
  }
}
