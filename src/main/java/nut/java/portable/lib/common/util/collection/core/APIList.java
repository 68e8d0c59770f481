package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.iterator.APIListIterator;
import nut.java.portable.reflect.common.API;

/**
 * API
 *
 * @param <T> element
 * @param <A> list
 */
@API
public abstract class APIList<T, A extends _IList<T>> extends APICollection<T, A> implements List<T> {

    /**
     * API
     *
     * @param <T> type
     *
     * @return APIList
     */
    public static <T> List<T> of(_IList<T> list) {
        // A live view: the given list is kept as is, and every call reads and writes through it.
        return new APIList<T, _IList<T>>() {
            /**
             * Internal to unbox of wrap collection.
             *
             * @return value
             */
            @Override
            protected _IList<T> unbox() {
                return list;
            }
        };
    }

    /**
     * get
     *
     * @param index index
     *
     * @return element
     */
    @Override
    public T get(final int index) {
        // Index checks and out-of-range behaviour are those of the wrapped list's find.
        return this.unbox().find(index);
    }

    /**
     * set
     *
     * @param index   index
     * @param element element
     *
     * @return replace
     */
    @Override
    public T set(final int index, final T element) {
        // Returns whatever the wrapped replace returns. The List contract expects the previous
        // element.
        return this.unbox().replace(index, element);
    }

    /**
     * addAll
     *
     * @param index index
     * @param c     collection
     *
     * @return result
     */
    @Override
    public boolean addAll(final int index, final Collection<? extends T> c) {
        // Same raw cast as addAll(Collection). The insert position is checked by the wrapped list.
        return this.unbox().addAll(index, JavaCollection.of((Collection) _HandlerObject.cast(c)));
    }

    /**
     * add
     *
     * @param index   index
     * @param element element
     */
    @Override
    public void add(final int index, final T element) {
        this.unbox().add(index, element);
    }

    /**
     * remove
     *
     * @param index index
     *
     * @return removed element
     */
    @Override
    public T remove(final int index) {
        return this.unbox().remove(index);
    }

    /**
     * indexOf
     *
     * @param o object
     *
     * @return index
     */
    @Override
    public int indexOf(final Object o) {
        // The lookup and the value for an absent element come from the wrapped list.
        return this.unbox().indexOf(_HandlerObject.<T>cast(o));
    }

    /**
     * lastIndexOf
     *
     * @param o object
     *
     * @return index
     */
    @Override
    public int lastIndexOf(final Object o) {
        return this.unbox().lastIndexOf(_HandlerObject.<T>cast(o));
    }

    /**
     * listIterator
     *
     * @return list iterator
     */
    @Override
    public ListIterator<T> listIterator() {
        return APIListIterator.of(this.unbox().listIterator());
    }

    /**
     * listIterator
     *
     * @param index index
     *
     * @return iterator
     */
    @Override
    public ListIterator<T> listIterator(final int index) {
        // The start index is checked by the wrapped list when it creates the iterator.
        return APIListIterator.of(this.unbox().listIterator(index));
    }

    /**
     * subList
     *
     * @param fromIndex from index
     * @param toIndex   to index
     *
     * @return sublist
     */
    @Override
    public List<T> subList(final int fromIndex, final int toIndex) {
        // The wrapped sub-list is wrapped again as a view. Whether it shares elements with this
        // list depends on the wrapped subList.
        return APIList.of(this.unbox().subList(fromIndex, toIndex));
    }
}
