package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.Iterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.util.iterator.APIIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * Java collection view of an _ICollection
 *
 * @param <T>
 * @param <A>
 */
@API
public abstract class APICollection<T, A extends _ICollection<T>> extends _Object implements Collection<T>, _ILockAble {

    /**
     * Lock of the wrapped collection
     *
     * @return lock
     */
    @Override
    public NutLock getLock() {
        // The view has no lock of its own. Locking it locks the wrapped collection.
        return this.unbox().getLock();
    }

    /**
     * Collection
     *
     * @param iCollection collection
     *
     * @return view
     */
    public static <T> Collection<T> of(_ICollection<T> iCollection) {
        // The view keeps the given collection itself, so changes through either side are seen by
        // the other. A null argument is not checked here; it fails on the first call.
        return new APICollection<T, _ICollection<T>>() {
            /**
             * Internal to unbox of wrap collection.
             *
             * @return value
             */
            @Override
            protected _ICollection<T> unbox() {
                return iCollection;
            }
        };
    }

    /**
     * size
     *
     * @return size
     */
    @Override
    public int size() {
        return this.unbox().size();
    }

    /**
     * isEmpty
     *
     * @return is empty
     */
    @Override
    public boolean isEmpty() {
        return this.unbox().isEmpty();
    }

    /**
     * contains
     *
     * @param o o
     *
     * @return result
     */
    @Override
    public boolean contains(Object o) {
        // Collection.contains accepts any Object while the wrapped collection is typed. The cast
        // bridges the two, and the wrapped collection's rules decide the outcome.
        return this.unbox().contains(_HandlerObject.cast(o));
    }

    /**
     * iterator
     *
     * @return iterator
     */
    @Override
    public Iterator<T> iterator() {
        // The wrapped iterator is adapted, not copied, so the traversal and its remove behaviour
        // are those of the wrapped collection.
        return APIIterator.of(this.unbox().iterator());
    }

    /**
     * toArray
     *
     * @return result
     */
    @Override
    public Object[] toArray() {
        return this.unbox().toArray();
    }

    /**
     * toArray
     *
     * @param a a
     *
     * @return array
     *
     * @param <B> B: Object
     */
    @Override
    public <B> B[] toArray(final B[] a) {
        // The caller's array is passed on as T[] to reach the typed call, and the result is cast
        // back to B[].
        return _HandlerObject.cast(this.unbox().toArray(_HandlerObject.<T[]>cast(a)));
    }

    /**
     * add
     *
     * @param t value
     *
     * @return result
     */
    @Override
    public boolean add(final T t) {
        return this.unbox().add(t);
    }

    /**
     * remove
     *
     * @param o object
     *
     * @return result
     */
    @Override
    public boolean remove(final Object o) {
        return this.unbox().remove(_HandlerObject.cast(o));
    }

    /**
     * containsAll
     *
     * @param c collection
     *
     * @return result
     */
    @Override
    public boolean containsAll(final Collection<?> c) {
        // Java collections are adapted through JavaCollection, so the wrapped collection always
        // receives its own collection type.
        return this.unbox().containsAll(JavaCollection.of(_HandlerObject.<Collection<T>>cast(c)));
    }

    /**
     * addAll
     *
     * @param c collection
     *
     * @return result
     */
    @Override
    public boolean addAll(final Collection<? extends T> c) {
        // The raw cast is needed because Collection<? extends T> cannot be passed as a collection
        // of T.
        return this.unbox().addAll(JavaCollection.of((Collection) _HandlerObject.cast(c)));
    }

    /**
     * removeAll
     *
     * @param c collection
     *
     * @return result
     */
    @Override
    public boolean removeAll(final Collection<?> c) {
        return this.unbox().removeAll(JavaCollection.of(_HandlerObject.<Collection<T>>cast(c)));
    }

    /**
     * retainAll
     *
     * @param c collection
     *
     * @return result
     */
    @Override
    public boolean retainAll(final Collection<?> c) {
        return this.unbox().retainAll(JavaCollection.of(_HandlerObject.<Collection<T>>cast(c)));
    }

    /**
     * clear
     */
    @Override
    public void clear() {
        this.unbox().clear();
    }

    /**
     * toString
     *
     * @return string
     */
    @Override
    public String toString() {
        return this.unbox().toString();
    }

    /**
     * equals
     *
     * @param o object
     *
     * @return equals
     */
    @Override
    public boolean equals(final Object o) {
        // Any java.util.Collection is compared by contents against the wrapped collection, not
        // only another view.
        return (this == o) || (
                Optional.ofNullable(o)

                        /*type*/
                        .filterInstanceCast(_L_HandlerClazz.ofGeneric(Collection.class))

                        /*object*/
                        .filter(other -> _L_HandlerCollection.equals(this.unbox(), JavaCollection.of(other)))

                        /*result*/
                        .isPresent()
        );
    }

    /**
     * hashCode
     *
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // The hash comes from the wrapped collection, matching equals, which compares contents.
        return this.unbox().hashCode();
    }

    /**
     * Internal to unbox of wrap collection.
     *
     * @return value
     */
    protected abstract A unbox();
}
