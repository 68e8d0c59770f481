/*
 * Wraps a list of type A and forwards each list operation to the wrapped instance returned by the
 * inherited unbox(), adding no logic of its own. Results, exceptions, index checks and state rules
 * are therefore exactly those of the wrapped list. BoxQueue and BoxStack build on this class and
 * add their own retrieval methods in the same forwarding style. The non-index collection methods
 * are not defined here and come from BoxCollection.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;

import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.collection._L_IList;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class BoxList<T, A extends _IList<T>> extends BoxCollection<T, A> implements _IList<T> {

    /**
     * The wrapped list is handed to BoxCollection, and every method below reads it back through
     * unbox() on each call.
     */
    public BoxList(A internalCollection) {
        super(internalCollection);
    }

    @Override
    public boolean removeRange(int fromIndex, int toIndex) {
        return unbox().removeRange(fromIndex, toIndex);
    }

    @Override
    public void sort(_IComparator<T> c) {
        unbox().sort(c);
    }

    @Override
    public boolean add(int index, T o) {
        return unbox().add(index, o);
    }

    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        return unbox().addAll(index, c);
    }

    @Override
    public T replace(int index, T o) {
        return unbox().replace(index, o);
    }

    @Override
    public T remove(int index) {
        return unbox().remove(index);
    }

    @Override
    public _IListIterator<T> listIterator() {
        return unbox().listIterator();
    }

    /**
     * Returns the wrapped list's own sublist rather than a new BoxList, so the caller gets the
     * inner list's type and behaviour.
     */
    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {
        return unbox().subList(fromIndex, toIndex);
    }

    //================================================================================================================
    // Handlers

    @Override
    public T find(int index) {
        return unbox().find(index);
    }

    /**
     * The java.util.List view comes from the wrapped list, so it reflects that list directly, not
     * this wrapper.
     */
    @Override
    public List<T> apiList() {
        return unbox().apiList();
    }

    @Override
    public int lastIndexOf(_IPredicate<T> predicate) {
        return unbox().lastIndexOf(predicate);
    }

    @Override
    public int indexOf(_IPredicate<T> predicate) {
        return unbox().indexOf(predicate);
    }

    @Override
    public _IList<T> subList(int fromIndex) {
        return unbox().subList(fromIndex);
    }

    @Override
    public Optional<T> findFirst() {
        return unbox().findFirst();
    }

    @Override
    public Optional<T> findLast() {
        return unbox().findLast();
    }

    @Override
    public int indexOf(T o) {
        return unbox().indexOf(o);
    }

    @Override
    public int lastIndexOf(T o) {
        return unbox().lastIndexOf(o);
    }

    @Override
    public _IListIterator<T> listIterator(int index) {
        return unbox().listIterator(index);
    }

    @Override
    public void reverse() {
        unbox().reverse();
    }

    /**
     * Index normalisation, including how the sizeExclusive flag is treated, is left entirely to
     * the wrapped list.
     */
    @Override
    public int computeIndex(int index, boolean sizeExclusive) {
        return unbox().computeIndex(index, sizeExclusive);
    }

    @Override
    public void sort() {
        unbox().sort();
    }

    @Override
    public T first() {
        return unbox().first();
    }

    @Override
    public T last() {
        return unbox().last();
    }

    /**
     * Fill, replaceAll, swap and rotate change the wrapped list in place; this wrapper keeps no
     * copy that could go stale.
     */
    @Override
    public void fill(T o) {
        unbox().fill(o);
    }

    @Override
    public int indexOfSubList(_L_IList<T> list) {
        return unbox().indexOfSubList(list);
    }

    @Override
    public int lastIndexOfSubList(_L_IList<T> list) {
        return unbox().lastIndexOfSubList(list);
    }

    @Override
    public void replaceAll(T oldValue, T newValue) {
        unbox().replaceAll(oldValue, newValue);
    }

    @Override
    public void swap(int i, int j) {
        unbox().swap(i, j);
    }

    @Override
    public void rotate(int distance) {
        unbox().rotate(distance);
    }

}
