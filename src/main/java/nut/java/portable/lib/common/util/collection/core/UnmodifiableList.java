/*
 * Extends the read-only collection wrapper with list operations: positional reads (find, indexOf,
 * first, last, sublist searches) delegate to unbox(), while positional mutators such as add at an
 * index, replace, swap, fill, sort, reverse, rotate, removeRange and remove(int) throw
 * NutUnsupportedOperationException. Iterators and sublists are rewrapped via
 * UnmodifiableListIterator and UnmodifiableList, and apiList() via Collections.unmodifiableList.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collections;
import java.util.List;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.collection._L_IList;
import nut.java.portable.lib.common.util.iterator.UnmodifiableListIterator;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public abstract class UnmodifiableList<T, A extends _IList<T>> extends UnmodifiableCollection<T, A> implements _IList<T> {

    //region Static Constructor

    public static <T> _IList<T> of(_IList<T> list) {

        // The anonymous subclass captures the list reference, so the wrapper reflects later
        // changes made to that list elsewhere.
        return new UnmodifiableList<T, _IList<T>>() {
            @Override
            protected _IList<T> unbox() {
                return list;
            }
        };
    }

    //endregion


    //region Override Methods

    @Override
    public boolean removeRange(int fromIndex, int toIndex) {
        // Refused even for an empty range such as fromIndex equal to toIndex; indices are not
        // checked first.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    //endregion


    //region Override Methods

    @Override
    public void replaceAll(T oldValue, T newValue) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    /**
     * Refused even when i equals a, where a swap would change nothing.
     */
    @Override
    public void swap(int i, int a) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);

    }

    @Override
    public void fill(T o) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public T replace(int index, T o) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    /**
     * The element parameter is typed Object, but it is never used since the call always throws.
     */
    @Override
    public boolean add(int index, Object o) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    /**
     * Both sort overloads refuse before comparing anything, so a null comparator makes no
     * difference.
     */
    @Override
    public void sort() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public void sort(_IComparator<T> c) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public T remove(int index) {
        // Positional removal is refused; remove(T) inherited from UnmodifiableCollection is
        // refused too, so neither overload reaches the list.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public T find(int index) {
        // Index bounds are left to the backing list's find.
        return this.unbox().find(index);
    }

    @Override
    public _IListIterator<T> listIterator() {
        // The delegate's iterator is wrapped in UnmodifiableListIterator, as is the one starting
        // at a given index below.
        return UnmodifiableListIterator.of(this.unbox().listIterator());
    }

    @Override
    public _IListIterator<T> listIterator(int index) {
        return UnmodifiableListIterator.of(this.unbox().listIterator(index));
    }

    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {
        // The backing sublist is rewrapped via of(), so a sublist obtained here has the same
        // read-only list methods.
        return UnmodifiableList.of(this.unbox().subList(fromIndex, toIndex));
    }

    @Override
    public _IList<T> subList(int fromIndex) {
        return UnmodifiableList.of(this.unbox().subList(fromIndex));
    }

    @Override
    public void reverse() {
        // Reversal and rotation are refused regardless of size or distance, including distance
        // zero.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public void rotate(int distance) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public int indexOf(T o) {
        // Search results, including any not-found value, come straight from the backing list.
        return this.unbox().indexOf(o);
    }

    @Override
    public int indexOf(_IPredicate<T> predicate) {
        return this.unbox().indexOf(predicate);
    }

    @Override
    public int lastIndexOf(T o) {
        return this.unbox().lastIndexOf(o);
    }

    @Override
    public int lastIndexOf(_IPredicate<T> predicate) {
        return this.unbox().lastIndexOf(predicate);
    }

    @Override
    public Optional<T> findFirst() {
        return this.unbox().findFirst();
    }

    @Override
    public Optional<T> findLast() {
        return this.unbox().findLast();
    }

    @Override
    public T first() {
        return this.unbox().first();
    }

    @Override
    public T last() {
        return this.unbox().last();
    }


    @Override
    public int indexOfSubList(_L_IList<T> list) {
        return this.unbox().indexOfSubList(list);
    }

    @Override
    public int lastIndexOfSubList(_L_IList<T> list) {
        return this.unbox().lastIndexOfSubList(list);
    }

    @Override
    public List<T> apiList() {
        // Wrapped with Collections.unmodifiableList so the java.util List view rejects mutation,
        // including through its own iterators and sublists.
        return Collections.unmodifiableList(this.unbox().apiList());
    }

    //endregion
}
