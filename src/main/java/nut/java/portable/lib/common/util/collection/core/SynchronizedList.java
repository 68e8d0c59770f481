/*
 * Extends the locking wrapper of SynchronizedCollection with the index-based and list-specific
 * operations of _IList, each forwarded to unbox() while lock() is held. Results used after the
 * call returns are wrapped again. List iterators go into SynchronizedListIterator, sub-lists into
 * a new SynchronizedList through of, and the java.util List view through lockedView. Indexes,
 * elements and Optionals come back directly.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;

import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.collection._L_IList;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.SynchronizedListIterator;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedList<T, A extends _IList<T>>
        extends SynchronizedCollection<T, A> implements _IList<T> {
    /**
     * Binds a fixed list in an anonymous subclass; subList results are rewrapped through this same
     * method.
     */
    public static <T> _IList<T> of(_IList<T> list) {
        return new SynchronizedList<T, _IList<T>>() {
            @Override
            protected _IList<T> unbox() {
                return list;
            }
        };
    }

    @Override
    public boolean removeRange(int fromIndex, int toIndex) {
        try (final NutLock ignored = lock()) {
            return unbox().removeRange(fromIndex, toIndex);
        }
    }

    @Override
    public void replaceAll(T oldValue, T newValue) {
        try (final NutLock ignored = lock()) {
            unbox().replaceAll(oldValue, newValue);
        }
    }

    @Override
    public int lastIndexOfSubList(_L_IList<T> list) {
        try (final NutLock ignored = lock()) {
            return unbox().lastIndexOfSubList(list);
        }
    }

    @Override
    public int indexOfSubList(_L_IList<T> list) {
        try (final NutLock ignored = lock()) {
            return unbox().indexOfSubList(list);
        }
    }

    @Override
    public void fill(T o) {
        try (final NutLock ignored = lock()) {
            unbox().fill(o);
        }
    }

    @Override
    public void rotate(int distance) {
        try (final NutLock ignored = lock()) {
            unbox().rotate(distance);
        }
    }

    @Override
    public void swap(int i, int j) {
        try (final NutLock ignored = lock()) {
            unbox().swap(i, j);
        }
    }

    /**
     * The predicate is evaluated for each tested element while the lock is held.
     */
    @Override
    public int lastIndexOf(_IPredicate<T> predicate) {
        try (final NutLock ignored = lock()) {
            return unbox().lastIndexOf(predicate);
        }
    }

    @Override
    public int indexOf(_IPredicate<T> predicate) {
        try (final NutLock ignored = lock()) {
            return unbox().indexOf(predicate);
        }
    }

    /**
     * The range comes back wrapped by of, so calls on it lock too, using whatever lock the range
     * itself reports through getLock.
     */
    @Override
    public _IList<T> subList(int fromIndex) {
        try (final NutLock ignored = lock()) {
            return of(unbox().subList(fromIndex));
        }
    }

    @Override
    public T replace(int index, T o) {
        try (final NutLock ignored = lock()) {
            return unbox().replace(index, o);
        }
    }

    @Override
    public Optional<T> findFirst() {
        try (final NutLock ignored = lock()) {
            return unbox().findFirst();
        }
    }

    @Override
    public Optional<T> findLast() {
        try (final NutLock ignored = lock()) {
            return unbox().findLast();
        }
    }

    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        try (final NutLock ignored = lock()) {
            return unbox().addAll(index, c);
        }
    }

    @Override
    public boolean add(int index, T o) {
        try (final NutLock ignored = lock()) {
            return unbox().add(index, o);
        }
    }

    @Override
    public int indexOf(T o) {
        try (final NutLock ignored = lock()) {
            return unbox().indexOf(o);
        }
    }

    @Override
    public int lastIndexOf(T o) {
        try (final NutLock ignored = lock()) {
            return unbox().lastIndexOf(o);
        }
    }

    @Override
    public _IListIterator<T> listIterator(int index) {
        // Only the iterator's creation is locked here; SynchronizedListIterator covers the later
        // cursor moves and edits.
        try (final NutLock ignored = lock()) {
            return SynchronizedListIterator.of(unbox().listIterator(index));
        }
    }

    @Override
    public void reverse() {
        try (final NutLock ignored = lock()) {
            unbox().reverse();
        }
    }

    /**
     * SubList's constructor calls this on its backing list to normalise its bounds, so a SubList
     * over this wrapper computes them under the lock.
     */
    @Override
    public int computeIndex(int index, boolean sizeExclusive) {
        try (final NutLock ignored = lock()) {
            return unbox().computeIndex(index, sizeExclusive);
        }
    }

    @Override
    public void sort() {
        try (final NutLock ignored = lock()) {
            unbox().sort();
        }
    }

    @Override
    public void sort(_IComparator<T> c) {
        // The comparator is called under the lock for the whole sort.
        try (final NutLock ignored = lock()) {
            unbox().sort(c);
        }
    }

    @Override
    public List<T> apiList() {
        try (final NutLock ignored = lock()) {
            // The java.util List view goes through lockedView typed as List, since it is used
            // after this block exits.
            return lockedView(List.class, unbox().apiList());
        }
    }

    @Override
    public T remove(int index) {
        try (final NutLock ignored = lock()) {
            return unbox().remove(index);
        }
    }

    @Override
    public T last() {
        try (final NutLock ignored = lock()) {
            return unbox().last();
        }
    }

    @Override
    public T first() {
        try (final NutLock ignored = lock()) {
            return unbox().first();
        }
    }

    @Override
    public _IListIterator<T> listIterator() {
        try (final NutLock ignored = lock()) {
            return SynchronizedListIterator.of(unbox().listIterator());
        }
    }

    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {
        // When the range returned is a SubList, its getLock is its backing list's lock, so the new
        // wrapper reports the same lock as a wrapper over that backing list.
        try (final NutLock ignored = lock()) {
            return of(unbox().subList(fromIndex, toIndex));
        }
    }

    @Override
    public T find(int index) {
        try (final NutLock ignored = lock()) {
            return unbox().find(index);
        }
    }
}
