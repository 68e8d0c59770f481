/*
 * Adapts a library _IMap, supplied by the abstract unbox(), to java.util.Map so standard Java code
 * can read and change it. Every Map call forwards to unbox(), and arguments typed as Object are
 * first cast to the key or value type. Java maps and entries coming in are converted with
 * JavaMap.of, JavaEntryCollection.of or Entry.ofApi. The inner entry set is exposed through the
 * nested EntrySet view, which converts each element between _IEntry and Map.Entry on every call.
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core.APICollection;
import nut.java.portable.lib.common.util.collection.core.APISet;
import nut.java.portable.lib.common.util.collection.core.JavaEntryCollection;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public abstract class APIMap<T, A, B extends _IMap<T, A>> extends _Object implements Map<T, A>, _ILockAble {
  /**
   * Hands back the inner map's lock, so locking through this adapter and locking the inner map use
   * the same NutLock.
   */
  @Override
  public NutLock getLock() {
    return unbox().getLock();
  }

  /**
   * A Set of Map.Entry backed by an _ISet of _IEntry: entries going in are converted with
   * Entry.ofApi, and entries coming out are converted by api().
   */
  protected static class EntrySet<T, A> extends _Object implements Set<Entry<T, A>>, _ILockAble {
    private final _ISet<_IEntry<T, A>> internalEntrySet;

    @Override
    public NutLock getLock() {
      return this.internalEntrySet.getLock();
    }

    public EntrySet(_ISet<_IEntry<T, A>> internalEntrySet) {
      this.internalEntrySet = _HandlerObject.requireNonNull(internalEntrySet);
    }

    @Override
    public int size() {
      return this.internalEntrySet.size();
    }

    @Override
    public boolean isEmpty() {
      return this.internalEntrySet.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
      // The probe is converted to a library entry because the lookup runs in the inner set's own
      // terms.
      return this.internalEntrySet.contains(nut.java.portable.lib.common.util.entry.core.Entry.ofApi((Map.Entry) _HandlerObject.cast(o)));
    }

    @Override
    public Iterator<Entry<T, A>> iterator() {
      // remove() on the returned iterator goes to the inner iterator, so removing through this
      // view removes from the backing set.
      final _IIterator<_IEntry<T, A>> iterator = this.internalEntrySet.iterator();
      return new Iterator<Entry<T, A>>() {
        @Override
        public boolean hasNext() {
          return iterator.hasNext();
        }

        @Override
        public Entry<T, A> next() {
          return iterator.next().api();
        }

        @Override
        public void remove() {
          iterator.remove();
        }
      };
    }

    @Override
    public Object[] toArray() {
      final Object[] array = new Object[this.size()];
      // Each element is written at the index that forEachIndexNut reports, after conversion by
      // api().
      this.internalEntrySet.forEachIndexNut((index, element) -> array[index] = element.api());
      return array;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <C> C[] toArray(C[] array) {
      final int size = size();
      // When the array is too short, Arrays.copyOf makes one of exactly size() with the same
      // component type; the recursive call then takes the fill path.
      if (_HandlerArray.length(array) < size) {
        return this.toArray(java.util.Arrays.copyOf(array, size));
      }
      this.internalEntrySet.forEachIndexNut((index, element) -> array[index] = (C) _HandlerObject.cast(element.api()));
      // Marks the end as Collection.toArray requires: with size 3 and length 5, slots 0 to 2 are
      // filled, slot 3 becomes null and slot 4 is left as it was.
      if (_HandlerArray.length(array) > size) {
        array[size] = null;
      }
      return array;
    }

    @Override
    public boolean add(Entry<T, A> entry) {
      return this.internalEntrySet.add(nut.java.portable.lib.common.util.entry.core.Entry.ofApi(entry));
    }

    @Override
    public boolean remove(Object o) {
      return this.internalEntrySet.remove(nut.java.portable.lib.common.util.entry.core.Entry.ofApi((Map.Entry) _HandlerObject.cast(o)));
    }

    @Override
    public boolean containsAll(Collection<?> c) {
      // The bulk operations wrap the Java collection so that the inner set receives library
      // entries.
      return this.internalEntrySet.containsAll(JavaEntryCollection.of((Collection) _HandlerObject.cast(c)));
    }

    @Override
    public boolean addAll(Collection<? extends Entry<T, A>> c) {
      return this.internalEntrySet.addAll(JavaEntryCollection.of((Collection) _HandlerObject.cast(c)));
    }

    @Override
    public boolean retainAll(Collection<?> c) {
      return this.internalEntrySet.retainAll(JavaEntryCollection.of((Collection) _HandlerObject.cast(c)));
    }

    @Override
    public boolean removeAll(Collection<?> c) {
      return this.internalEntrySet.removeAll(JavaEntryCollection.of((Collection) _HandlerObject.cast(c)));
    }

    @Override
    public void clear() {
      this.internalEntrySet.clear();
    }
  }

  @Override
  public A get(Object key) {
    return unbox().find(_HandlerObject.cast(key));
  }

  /**
   * The given map is captured as is: no copy is made and no null check is done.
   */
  public static <T, A> Map<T, A> of(_IMap<T, A> map) {
    return new APIMap<T, A, _IMap<T, A>>() {
      @Override
      protected _IMap<T, A> unbox() {
        return map;
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    // Short-circuits on identity, then accepts only a Map, whose entries are wrapped by JavaMap.of
    // and compared with this map's entries by content.
    return this == o ||
      Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(Map.class)).filter(other -> _L_HandlerCollection.equals(unbox().entrySet(), JavaMap.of(other).entrySet())).isPresent();
  }

  @Override
  public int hashCode() {
    // Derived from the entry set, the same basis equals uses, so equal maps hash alike.
    return _L_HandlerCollection.hashCode(unbox().entrySet());
  }

  @Override
  public int size() {
    return unbox().size();
  }

  @Override
  public boolean isEmpty() {
    return unbox().isEmpty();
  }

  @Override
  public boolean containsKey(Object key) {
    return unbox().containsKey(_HandlerObject.cast(key));
  }

  @Override
  public boolean containsValue(Object value) {
    return unbox().containsValue(_HandlerObject.cast(value));
  }

  @Override
  public A put(T key, A value) {
    return unbox().put(key, value);
  }

  @Override
  public A remove(Object key) {
    return unbox().remove(_HandlerObject.cast(key));
  }

  @Override
  public void putAll(Map<? extends T, ? extends A> m) {
    unbox().putAll(JavaMap.of((Map) _HandlerObject.cast(m)));
  }

  @Override
  public void clear() {
    unbox().clear();
  }

  @Override
  public Set<T> keySet() {
    return APISet.of(unbox().keySet());
  }

  @Override
  public Collection<A> values() {
    return APICollection.of(unbox().values());
  }

  @Override
  public Set<Entry<T, A>> entrySet() {
    // A new view is built on each call, backed by the inner map's current entry set.
    return new EntrySet<>(unbox().entrySet());
  }

  /**
   * Called on every operation rather than cached, so each call acts on whatever map the subclass
   * returns at that moment.
   */
  protected abstract B unbox();
}
