/*
 * Presents two collections as one. Sizes are summed, and lookups and iteration run through the
 * first part and then the second. Each change is routed to one part by a fixed rule. The parts
 * come from unbox1() and unbox2(), which subclasses or the of() factory supply, and they are
 * fetched anew on each call. clear, add and remove first check the combined state from getState(),
 * which merges both parts' states; setState pushes a single state to both parts. Equality and
 * hashing are delegated to the shared collection handler.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.CompositeIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.CompositeSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
public abstract class CompositeCollection<T, A extends _ICollection<T>, B extends _ICollection<T>> extends _Object implements _ICollection<T> {

    /**
     * The reported state is built from both parts, so mutability depends on the first and second
     * parts together.
     */
    @Override
    public State getState() {
        return State.of(unbox1().getState(), unbox2().getState());
    }

    /**
     * The same state is applied to the first part and then the second; if the second call fails,
     * the first part has already changed.
     */
    @Override
    public void setState(State state) {
        unbox1().setState(state);
        unbox2().setState(state);
    }

    /**
     * The composite has its own lock, separate from any lock held by the two parts.
     */
    private final NutLock lock = new NutLock();

    @Override
    public NutLock getLock() {
        return lock;
    }

    /**
     * The anonymous subclass returns the two given references, not copies, so later changes to
     * either collection show through the composite.
     */
    public static <T> _ICollection<T> of(_ICollection<T> collection1, _ICollection<T> collection2) {
        return new CompositeCollection<T, _ICollection<T>, _ICollection<T>>() {
            @Override
            protected _ICollection<T> unbox1() {
                return collection1;
            }

            @Override
            protected _ICollection<T> unbox2() {
                return collection2;
            }
        };
    }

    //================================================================================================================
    // Overrides

    @Override
    public int size() {
        // For example, parts holding 3 and 4 elements give a size of 7.
        return unbox1().size() + unbox2().size();
    }

    @Override
    public void clear() {
        // Nothing is cleared unless the combined state reports mutable; when it does, both parts
        // are emptied.
        if (getState().throwIfImmutable().isMutable()) {
            unbox1().clear();
            unbox2().clear();
        }
    }

    @Override
    public boolean isOrdered() {
        return unbox1().isOrdered() && unbox2().isOrdered();
    }

    @Override
    public T find(T o) {
        // The first part wins. A null from it is treated as "not found", and the search then moves
        // on to the second part.
        T element = unbox1().find(o);
        return (element == null) ? unbox2().find(o) : element;
    }

    @Override
    public boolean contains(T o) {
        return unbox1().contains(o) || unbox2().contains(o);
    }

    @Override
    public boolean add(T o) {
        // New elements go to the first part if its own state is mutable, otherwise to the second
        // part; the combined check above runs first.
        if (getState().throwIfImmutable().isMutable()) {
            if (unbox1().getState().isMutable()) {
                return unbox1().add(o);
            } else {
                return unbox2().add(o);
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean remove(T o) {
        if (getState().throwIfImmutable().isMutable()) {
            // Short-circuits: if the first part removes the element, the second part is not
            // touched, even when it holds an equal element.
            return unbox1().remove(o) || unbox2().remove(o);
        } else {
            return false;
        }
    }

    @Override
    public Collection<T> api() {
        return APICollection.of(this);
    }

    @Override
    public _IIterator<T> iterator() {
        // Iteration visits all elements of the first part, then all elements of the second.
        return CompositeIterator.of(unbox1().iterator(), unbox2().iterator());
    }

    @Override
    public _ISpliterator<T> spliterator() {
        return CompositeSpliterator.of(unbox1().spliterator(), unbox2().spliterator());
    }

    @Override
    public String toString() {
        return _L_HandlerCollection.toString(this);
    }

    //================================================================================================================
    // Equals & Hashcode

    @Override
    public boolean equals(Object o) {
        // Any object that casts to _ICollection is compared by the handler; null or any other type
        // yields false.
        return this == o || Optional.ofNullable(o)
                .filterInstanceCast(_L_HandlerClazz.ofGeneric(_ICollection.class))
                .filter(other -> _L_HandlerCollection.equals(this, other))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

    //================================================================================================================
    // Handlers

    protected abstract A unbox1();

    /**
     * Both accessors are called on every operation, so an implementation may return different
     * parts over time.
     */
    protected abstract B unbox2();

}
