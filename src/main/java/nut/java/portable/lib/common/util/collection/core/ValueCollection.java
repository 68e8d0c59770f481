package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.SizedSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

/**
 * A {@link ValueCollection} is a decorator for a collection of {@link _IEntry}s.
 * A value collection maps a collection of {@link _IEntry}s to a collection of elements stored in the entries.
 *
 * An operation performed on the value collection reflects to the entry collection.
 * Adding elements is not supported.
 *
 * @param <T> The key type of the entry collection.
 * @param <A> The element type of the value collection.
 */
@API
public class ValueCollection<T, A> extends _Object implements _ICollection<A> {

    /** The decorated entry collection. */
    private final _ICollection<_IEntry<T, A>> internalCollection;

    /**
     * A simple iterator based on an iterator of entries.
     *
     * This iterator is a decorator for an iterator of entries.
     *
     * @param <T> The key type of the entry collection.
     * @param <A> The element type of the value collection.
     */
    public static class Iterator<T, A> extends _Object implements _IIterator<A> {

        /** Reference to the internal value collection. */
        private final ValueCollection<T, A> internalValueCollection;

        /** The internal entry iterator. */
        private final _IIterator<_IEntry<T, A>> internalIterator;

        /**
         * Gets the lock of this instance.
         */

        @Override
        public NutLock getLock() {
            // The iterator shares the lock of the entry iterator, so holding either lock guards
            // the same iteration.
            return this.internalIterator.getLock();
        }

        /**
         * Allocates a new {@code Iterator} object.
         *
         * @param internalValueCollection The internal value collection reference.
         * @param internalIterator The internal entry iterator.
         */
        public Iterator(ValueCollection<T, A> internalValueCollection, _IIterator<_IEntry<T, A>> internalIterator) {
            // The value collection is kept only so that remove can read its state, which is the
            // state of the decorated entry collection.
            this.internalValueCollection = internalValueCollection;
            this.internalIterator = internalIterator;
        }

        /**
         * Removes a single entry from the collection iteration.
         *
         * @throws UnsupportedOperationException Thrown if modifications of the state of this instance is permitted but not allowed.
         * @throws ImmutableException Thrown if modifications of the state of this instance is not permitted.
         */

        @Override
        public void remove() {
            // The state is checked before the entry iterator is touched. If the state is
            // immutable, the call throws. If the state passes that check but is not mutable,
            // nothing is removed and the call returns quietly.
            if (this.internalValueCollection.getState().throwIfImmutable().isMutable()) {
                // Removes the whole entry, key and value, from the decorated entry collection.
                this.internalIterator.remove();
            }
        }

        /**
         * Advances the internal iterator
         * and returns the value of the returned entry of the advanced iteration.
         *
         * This method is a decorator method.
         *
         * @return Returns the value of the returned entry of the advanced iteration.
         *
         * @throws NoSuchElementException Thrown if there are no more entries in the collection iteration.
         */

        @Override
        public A next() {
            // Only the value of the entry is exposed. Keys never leave this iterator, and a null
            // value is returned as is.
            return this.internalIterator.next().getValue();
        }

        /**
         * Returns {@code true} if the collection iteration has more elements.
         *
         * This method is a decorator method.
         *
         * @return Returns {@code true} if the iteration has more elements.
         */

        @Override
        public boolean hasNext() {
            return this.internalIterator.hasNext();
        }
    }

    /**
     * State and lock are not held here. Every read and write goes to the entry collection, so any
     * other view on the same entries sees the same state.
     */
    @Override
    public State getState() {
        return this.internalCollection.getState();
    }

    @Override
    public NutLock getLock() {
        return this.internalCollection.getLock();
    }

    @Override
    public void setState(State state) {
        // Changing the state here changes it on the decorated entry collection itself.
        this.internalCollection.setState(state);
    }

    public ValueCollection(_ICollection<_IEntry<T, A>> internalCollection) {
        // Only the reference is stored, so later changes to the entry collection show through this
        // view. A null argument is not checked here and fails on first use.
        this.internalCollection = internalCollection;
    }

    /**
     * Returns the size of this instance.
     *
     * This method is a decorator method.
     *
     * @return Returns the size of this instance.
     */

    @Override
    public int size() {
        // Counts entries, not distinct values. Two entries holding the same value count twice.
        return this.internalCollection.size();
    }

    /**
     * Removes all entries from this instance.
     *
     * This method is a decorator method.
     *
     * @throws UnsupportedOperationException Thrown if the state of this instance is mutable but due to internal changes not removable.
     * @throws ImmutableException Thrown if the state of this instance is immutable.
     */

    @Override
    public void clear() {
        // Follows the same state guard as the iterator's remove: it throws when immutable and does
        // nothing unless mutable.
        if (this.getState().throwIfImmutable().isMutable()) {
            this.internalCollection.clear();
        }
    }

    /**
     * Returns whether this instance is ordered or not.
     *
     * This method is a decorator method.
     *
     * @return Returns {@code true} if this collection is ordered and {@code false} otherwise.
     */

    @Override
    public boolean isOrdered() {
        return this.internalCollection.isOrdered();
    }

    /**
     * Returns the equal element of this instance compared to <b>b</b>.
     *
     * @param b With this object the equality is checked.
     *
     * @return Returns the equal element if there is one. Otherwise, {@code null}.
     */

    @Override
    public A find(A b) {
        // Compares against the values of the entries. Keys play no part, so the first matching
        // value wins whatever its key.
        return this.find(PredicateBuilder.equalTo(b));
    }

    /**
     * Returns whether an equal element exists in this instance compared to <b>b</b>.
     *
     * @param b With this object the equality is checked.
     *
     * @return Returns {@code true} if there is an equal element. Otherwise, {@code false}.
     */

    @Override
    public boolean contains(A b) {
        // Uses the same value predicate as find, so a null argument matches an entry whose value
        // is null only as far as equalTo allows.
        return this.exists(PredicateBuilder.equalTo(b));
    }

    /**
     * Returns a Java {@link Collection} view of this instance.
     *
     * @return Returns a Java {@link Collection} view of this instance.
     */

    @Override
    public Collection<A> api() {
        // The Java view wraps this instance, so its calls pass through the same state guards as
        // direct calls.
        return APICollection.of(this);
    }

    /**
     * Adding elements is not supported by this instance.
     *
     * This method is a decorator method and cannot be implemented generically.
     *
     * @param b The value to add.
     *
     * @throws UnsupportedOperationException Thrown if the state is mutable.
     * @throws ImmutableException Thrown if a mutation is not permitted.
     *
     * @return Returns {@code false} if the state is neither mutable nor rejected as immutable.
     */

    @Override
    public boolean add(A b) {
        // An entry needs a key, and a bare value cannot supply one. Adding therefore never
        // succeeds: it throws when the state is mutable and returns false when it is not.
        if (this.getState().throwIfImmutable().isMutable()) {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new,
                    new Object[0]);
        }
        return false;
    }

    /**
     * Returns a string representation of this instance.
     *
     * @return Returns a string representation of this instance.
     */

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return _L_HandlerCollection.toString(this);
    }

    /**
     * Returns whether a given object is equal to this instance, ignoring the order.
     *
     * @param object The object to compare.
     */

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        // The false flag asks for the unordered comparison. Any _ICollection with the same
        // elements compares equal, whatever its order or concrete type.
        return this == object || Optional.ofNullable(object).filterInstanceCast(_L_HandlerClazz.ofGeneric(_ICollection.class))
                .filter(value -> _L_HandlerCollection.equals(this, value, false)).isPresent();
    }

    /**
     * @return Returns the standard hash code of this instance.
     */

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

    /**
     * Removes all entries whose value is equal to the given element.
     *
     * This method is a decorator method.
     *
     * @param b The value element to identify the entries which get removed.
     *
     * @return Returns {@code true} if the collection had been changed (a matching entry had been found) and {@code false} otherwise.
     *
     * @throws UnsupportedOperationException Thrown if the current state is mutable but removement is not allowed.
     * @throws ImmutableException Thrown if the current state is immutable.
     */

    @Override
    public boolean remove(A b) {
        if (this.getState().throwIfImmutable().isMutable()) {
            // removeIf drops every entry whose value equals b, not just the first one. Example:
            // entries k1=x, k2=x, k3=y with remove(x) leave only k3=y.
            return this.internalCollection.removeIf(PredicateBuilder.equalTo(_L_IEntry::getValue, b));
        }
        return false;
    }

    /**
     * Returns an iterator of this instance.
     *
     * This method is a decorator method.
     *
     * @return Returns an iterator of this instance.
     */

    @Override
    public _IIterator<A> iterator() {
        // Each call wraps a fresh iterator of the entry collection, so separate iterators do not
        // share a position.
        return new Iterator<>(this, this.internalCollection.iterator());
    }

    /**
     * Returns a spliterator of this instance.
     *
     * This method is a decorator method.
     *
     * @return Returns a spliterator of this instance.
     */

    @SuppressWarnings("all")
    @Override
    public _ISpliterator<A> spliterator() {
        // The size is read once here and passed as a fixed number. Entries added or removed after
        // this call are not reflected in it.
        return new SizedSpliterator<>(this.iterator(), this.size(), 0);
    }
}
