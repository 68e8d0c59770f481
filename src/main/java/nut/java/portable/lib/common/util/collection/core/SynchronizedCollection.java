/*
 * Wraps an _ICollection so that each operation is forwarded to the collection returned by unbox()
 * while a NutLock obtained from lock() is held. Subclasses, including the anonymous one built by
 * of, only supply unbox(); the list wrappers extend this class and add their own delegating
 * methods in the same shape. The lock spans only the single delegated call. Iterators,
 * spliterators and the java.util view are therefore wrapped again before being handed out, while
 * streams, arrays and Optionals are returned as they are. getLock reports the wrapped collection's
 * lock.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.function.Consumer;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.iterable._L_IIterable;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.SynchronizedIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.SynchronizedSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedCollection<T, A extends _ICollection<T>>
        extends _Object implements _ICollection<T> {
    /**
     * Unguarded: it only hands back the wrapped collection's lock object.
     */
    @Override
    public NutLock getLock() {
        return unbox().getLock();
    }

    @Override
    public State getState() {
        // The try-with-resources closes the NutLock whenever the block exits, by return or by
        // exception; every method below follows this shape.
        try (final NutLock ignored = lock()) {
            return unbox().getState();
        }
    }

    @Override
    public void setState(State state) {
        try (final NutLock ignored = lock()) {
            unbox().setState(state);
        }
    }

    /**
     * Binds a fixed collection; since unbox() is called anew inside every method, other subclasses
     * may return a different target each time.
     */
    public static <T> _ICollection<T> of(_ICollection<T> collection) {
        return new SynchronizedCollection<T, _ICollection<T>>() {
            @Override
            protected _ICollection<T> unbox() {
                return collection;
            }
        };
    }

    /**
     * The predicate runs while the lock is held, as do the predicates, comparators and consumers
     * of the methods below.
     */
    @Override
    public boolean nonExists(_IPredicate<T> predicate) {
        try (final NutLock ignored = lock()) {
            return unbox().nonExists(predicate);
        }
    }

    @Override
    public T any() {
        try (final NutLock ignored = lock()) {
            return unbox().any();
        }
    }

    @Override
    public Optional<T> findAny() {
        try (final NutLock ignored = lock()) {
            return unbox().findAny();
        }
    }

    @Override
    public T[] toArray(T[] a) {
        try (final NutLock ignored = lock()) {
            return unbox().toArray(a);
        }
    }

    @Override
    public boolean disjoint(_L_ICollection<T> c) {
        try (final NutLock ignored = lock()) {
            return unbox().disjoint(c);
        }
    }

    /**
     * The java.util view is passed through lockedView typed as Collection rather than returned
     * bare, since it is used after this block has exited.
     */
    @Override
    public Collection<T> api() {
        try (final NutLock ignored = lock()) {
            return lockedView(Collection.class, unbox().api());
        }
    }

    @Override
    public T min(_IComparator<T> comparator) {
        try (final NutLock ignored = lock()) {
            return unbox().min(comparator);
        }
    }

    @Override
    public T max(_IComparator<T> comparator) {
        try (final NutLock ignored = lock()) {
            return unbox().max(comparator);
        }
    }

    @Override
    public T min() {
        try (final NutLock ignored = lock()) {
            return unbox().min();
        }
    }

    @Override
    public T max() {
        try (final NutLock ignored = lock()) {
            return unbox().max();
        }
    }

    @Override
    public int frequency(T o) {
        try (final NutLock ignored = lock()) {
            return unbox().frequency(o);
        }
    }

    @Override
    public int size() {
        try (final NutLock ignored = lock()) {
            return unbox().size();
        }
    }

    @Override
    public void clear() {
        try (final NutLock ignored = lock()) {
            unbox().clear();
        }
    }

    @Override
    public boolean isOrdered() {
        try (final NutLock ignored = lock()) {
            return unbox().isOrdered();
        }
    }

    @Override
    public Object[] toArray() {
        try (final NutLock ignored = lock()) {
            return unbox().toArray();
        }
    }

    @Override
    public T[] toArray(_IIntFunction<T[]> generator) {
        try (final NutLock ignored = lock()) {
            return unbox().toArray(generator);
        }
    }

    @Override
    public T find(T o) {
        try (final NutLock ignored = lock()) {
            return unbox().find(o);
        }
    }

    @Override
    public _IIterator<T> iterator() {
        // Only the iterator's creation happens under this lock; SynchronizedIterator wraps it
        // because hasNext and next run later, outside this block.
        try (final NutLock ignored = lock()) {
            return SynchronizedIterator.of(unbox().iterator());
        }
    }

    @Override
    public _ISpliterator<T> spliterator() {
        // Wrapped for the same reason as the iterator: traversal happens after this block exits.
        try (final NutLock ignored = lock()) {
            return SynchronizedSpliterator.of(unbox().spliterator());
        }
    }

    @Override
    public String toString() {
        // Computed on this wrapper rather than on unbox(), so the handler's traversal calls back
        // into this wrapper's methods, each taking lock() again while the outer hold is still
        // open.
        try (final NutLock ignored = lock()) {
            return _L_HandlerCollection.toString(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        try (final NutLock ignored = lock()) {
            // Matches any _ICollection that the two-argument _L_HandlerCollection.equals judges
            // equal; the whole comparison runs under this wrapper's lock.
            return this == o || Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_ICollection.class))
                    .filter(other -> _L_HandlerCollection.equals(this, other)).isPresent();
        }
    }

    @Override
    public int hashCode() {
        try (final NutLock ignored = lock()) {
            return _L_HandlerCollection.hashCode(this);
        }
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        try (final NutLock ignored = lock()) {
            // The whole traversal, including every call to action, holds the lock.
            unbox().forEach(action);
        }
    }

    @Override
    public boolean contains(T o) {
        try (final NutLock ignored = lock()) {
            return unbox().contains(o);
        }
    }

    @Override
    public boolean containsAll(_L_ICollection<T> c) {
        try (final NutLock ignored = lock()) {
            return unbox().containsAll(c);
        }
    }

    @Override
    public boolean add(T o) {
        try (final NutLock ignored = lock()) {
            return unbox().add(o);
        }
    }

    @Override
    public boolean addAll(_L_ICollection<T> c) {
        try (final NutLock ignored = lock()) {
            return unbox().addAll(c);
        }
    }

    @Override
    public boolean remove(T o) {
        try (final NutLock ignored = lock()) {
            return unbox().remove(o);
        }
    }

    @Override
    public boolean removeAll(_L_ICollection<T> c) {
        try (final NutLock ignored = lock()) {
            return unbox().removeAll(c);
        }
    }

    @Override
    public boolean exists(_IPredicate<T> predicate) {
        try (final NutLock ignored = lock()) {
            return unbox().exists(predicate);
        }
    }

    @Override
    public boolean removeIf(_IPredicate<T> predicate) {
        // Both the test and the removals happen in one locked call, so no other locked operation
        // can slip in between them.
        try (final NutLock ignored = lock()) {
            return unbox().removeIf(predicate);
        }
    }

    @Override
    public boolean removeIf(_IPredicate<T> predicate, _IConsumer<T> consumer) {
        try (final NutLock ignored = lock()) {
            return unbox().removeIf(predicate, consumer);
        }
    }

    @Override
    public boolean retainAll(_L_ICollection<T> c) {
        try (final NutLock ignored = lock()) {
            return unbox().retainAll(c);
        }
    }

    @Override
    public boolean isEmpty() {
        try (final NutLock ignored = lock()) {
            return unbox().isEmpty();
        }
    }

    @Override
    public boolean nonEmpty() {
        try (final NutLock ignored = lock()) {
            return unbox().nonEmpty();
        }
    }

    @Override
    public T find(_IPredicate<T> predicate) {
        try (final NutLock ignored = lock()) {
            return unbox().find(predicate);
        }
    }

    @Override
    public boolean isUnordered() {
        try (final NutLock ignored = lock()) {
            return unbox().isUnordered();
        }
    }

    @Override
    public Stream<T> stream() {
        try (final NutLock ignored = lock()) {
            // Returned unwrapped: the lock covers only building the stream, not the terminal
            // operation run on it later.
            return unbox().stream();
        }
    }

    @Override
    public Stream<T> parallelStream() {
        try (final NutLock ignored = lock()) {
            return unbox().parallelStream();
        }
    }

    @Override
    public void forEachIndexNut(_L_IIterable._IIndexConsumer<T> action) {
        try (final NutLock ignored = lock()) {
            unbox().forEachIndexNut(action);
        }
    }

    @Override
    public void forEachNut(_IConsumer<T> action) {
        try (final NutLock ignored = lock()) {
            unbox().forEachNut(action);
        }
    }

    /**
     * Supplies the wrapped collection; its type A lets list and queue subclasses call the narrower
     * operations without casts.
     */
    protected abstract A unbox();
}
