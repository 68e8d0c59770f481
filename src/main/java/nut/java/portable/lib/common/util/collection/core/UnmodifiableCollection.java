/*
 * Presents a read-only face over another collection: reads such as size, contains, stream, min,
 * max, find and toArray pass straight to the collection returned by unbox(), while every mutator
 * (add, addAll, remove, retainAll, removeAll, removeIf, clear, setState) throws a
 * NutUnsupportedOperationException built through _HandlerException. Subclasses supply unbox(), and
 * of() does so with an anonymous class capturing the given collection, so changes made to that
 * collection through other references show through this wrapper. The iterator and the api() view
 * are wrapped again before return, and equality and hashing go through _L_HandlerCollection on the
 * wrapper itself.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Consumer;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.iterable._L_IIterable;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.UnmodifiableIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * A is the static type of the delegate, letting subclasses such as UnmodifiableList call list-only
 * methods on unbox() without casting.
 */
@API
public abstract class UnmodifiableCollection<T, A extends _ICollection<T>> extends _Object implements _ICollection<T> {

    //region Override Getter/Setter Methods

    @Override
    public NutLock getLock() {
        // Returns whatever lock the backing collection reports, so the wrapper has no lock of its
        // own.
        return this.unbox().getLock();
    }

    @Override
    public State getState() {
        // Reported as IMMUTABLE without consulting the backing collection, even though that
        // collection may still change through other references.
        return State.IMMUTABLE;
    }

    @Override
    public void setState(State state) {

        // State cannot be changed through the wrapper; the exception is created by the supplier
        // passed to _HandlerException.newInstance.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    //endregion


    //region Static Constructor

    public static <T> _ICollection<T> of(_ICollection<T> collection) {

        // No null check: of(null) builds a wrapper whose first delegated call throws
        // NullPointerException, since unbox() then returns null.
        return new UnmodifiableCollection<T, _ICollection<T>>() {
            @Override
            protected _ICollection<T> unbox() {
                return collection;
            }
        };
    }

    //endregion


    //region Override Methods

    @Override
    public int size() {
        return this.unbox().size();
    }

    @Override
    public void clear() {
        // Refused unconditionally, even when the backing collection is already empty.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean isOrdered() {
        return this.unbox().isOrdered();
    }

    //endregion


    //region Override Methods

    @Override
    public boolean add(T o) {
        // Refused unconditionally, for duplicates and null alike; no element reaches the backing
        // collection.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean addAll(_L_ICollection<T> c) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean remove(T o) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean retainAll(_L_ICollection<T> c) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public _IIterator<T> iterator() {
        // The backing iterator is passed through UnmodifiableIterator.of before it is returned
        // rather than exposed directly.
        return UnmodifiableIterator.of(this.unbox().iterator());
    }

    @Override
    public _ISpliterator<T> spliterator() {
        return this.unbox().spliterator();
    }

    //endregion


    //region Override Methods

    @Override
    public boolean contains(T o) {
        // Queries such as this one delegate unchanged, so results follow the backing collection's
        // current contents and its equality rules.
        return this.unbox().contains(o);
    }

    @Override
    public boolean containsAll(_L_ICollection<T> c) {
        return this.unbox().containsAll(c);
    }

    @Override
    public boolean exists(_IPredicate<T> predicate) {
        return this.unbox().exists(predicate);
    }

    @Override
    public boolean nonExists(_IPredicate<T> predicate) {
        return this.unbox().nonExists(predicate);
    }

    //endregion


    //region Override Methods

    @Override
    public boolean isEmpty() {
        return this.unbox().isEmpty();
    }

    @Override
    public boolean nonEmpty() {
        return this.unbox().nonEmpty();
    }

    @Override
    public boolean isUnordered() {
        return this.unbox().isUnordered();
    }


    @Override
    public Stream<T> stream() {
        return this.unbox().stream();
    }

    @Override
    public Stream<T> parallelStream() {
        return this.unbox().parallelStream();
    }

    @Override
    public int frequency(T o) {
        return this.unbox().frequency(o);
    }

    @Override
    public T max() {
        return this.unbox().max();
    }

    @Override
    public T min() {
        return this.unbox().min();
    }

    @Override
    public T max(_IComparator<T> comparator) {
        return this.unbox().max(comparator);
    }

    @Override
    public T min(_IComparator<T> comparator) {
        return this.unbox().min(comparator);
    }

    @Override
    public T any() {
        return this.unbox().any();
    }

    @Override
    public Optional<T> findAny() {
        return this.unbox().findAny();
    }

    @Override
    public boolean disjoint(_L_ICollection<T> c) {
        return this.unbox().disjoint(c);
    }

    @Override
    public Object[] toArray() {
        return this.unbox().toArray();
    }

    @Override
    public T[] toArray(T[] a) {
        return this.unbox().toArray(a);
    }

    @Override
    public T[] toArray(_IIntFunction<T[]> generator) {
        return this.unbox().toArray(generator);
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        // The action receives the backing collection's elements directly; the wrapper does not
        // intercept them.
        this.unbox().forEach(action);
    }

    @Override
    public void forEachIndexNut(_L_IIterable._IIndexConsumer<T> action) {
        this.unbox().forEachIndexNut(action);
    }

    @Override
    public void forEachNut(_IConsumer<T> action) {
        this.unbox().forEachNut(action);
    }

    @Override
    public String toString() {
        // Formatting goes through _L_HandlerCollection with this wrapper as its argument rather
        // than delegating to the backing collection's toString.
        return _L_HandlerCollection.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits to true; otherwise o must be non-null and an _ICollection before
        // _L_HandlerCollection.equals decides. For example equals(null) gives an empty Optional,
        // so isPresent() is false.
        return (this == o) || (Optional.ofNullable(o)
                .filterInstanceCast(_L_HandlerClazz.ofGeneric(_ICollection.class))
                .filter(other -> _L_HandlerCollection.equals(this, other))
                .isPresent());
    }

    @Override
    public boolean removeIf(_IPredicate<T> predicate, _IConsumer<T> consumer) {
        // Refused even when no element would match the predicate, so the consumer is never called.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public T find(T o) {
        return this.unbox().find(o);
    }

    @Override
    public T find(_IPredicate<T> predicate) {
        return this.unbox().find(predicate);
    }

    @Override
    public boolean removeIf(_IPredicate<T> predicate) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean removeAll(_L_ICollection<T> c) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public int hashCode() {
        // Hashed by _L_HandlerCollection over this wrapper, the same handler that equals uses.
        return _L_HandlerCollection.hashCode(this);
    }

    @Override
    public Collection<T> api() {
        // Collections.unmodifiableCollection makes the returned java.util view throw
        // UnsupportedOperationException on mutation while still reading through to the backing
        // collection's view.
        return Collections.unmodifiableCollection(this.unbox().api());
    }

    //endregion


    //region Abstract Methods

    protected abstract A unbox();

    //endregion
}
