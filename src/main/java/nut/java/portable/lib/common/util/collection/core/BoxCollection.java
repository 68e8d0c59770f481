/*
 * Wraps another collection and forwards each collection operation to it, so the wrapper shares the
 * wrapped object's elements, state and lock. Only toString, equals and hashCode are worked out
 * here, by the collection handler, from this wrapper. Subclasses reach the wrapped object through
 * unbox, which returns it with its narrower type A, so they can forward the extra methods of
 * richer interfaces the same way.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.function.Consumer;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.iterable._L_IIterable;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
public class BoxCollection<T, A extends _ICollection<T>> extends _Object implements _ICollection<T> {

    /**
     * State is not stored here; reading or setting it acts on the wrapped collection, so making
     * the box immutable also makes the wrapped collection immutable for anyone else holding it.
     */
    @Override
    public State getState() {
        return unbox().getState();
    }

    /**
     * Locking through the box and locking the wrapped object use the same lock.
     */
    @Override
    public NutLock getLock() {
        return unbox().getLock();
    }

    @Override
    public void setState(State state) {
        unbox().setState(state);
    }

    /**
     * This is the only field, and it is fixed at construction, so the box forwards to the same
     * instance for its whole life.
     */
    private final A internalCollection;

    /**
     * The argument passes through requireNonNull before it is stored, so the forwarding calls
     * below always have a target.
     */
    public BoxCollection(A internalCollection) {
        this.internalCollection = _HandlerObject.requireNonNull(internalCollection);
    }

    @Override
    public void forEachIndexNut(_L_IIterable._IIndexConsumer<T> action) {
        unbox().forEachIndexNut(action);
    }

    @Override
    public void forEachNut(_IConsumer<T> action) {
        unbox().forEachNut(action);
    }

    @Override
    public boolean exists(_IPredicate<T> predicate) {
        return unbox().exists(predicate);
    }

    @Override
    public boolean nonExists(_IPredicate<T> predicate) {
        return unbox().nonExists(predicate);
    }

    @Override
    public T any() {
        return unbox().any();
    }

    @Override
    public Optional<T> findAny() {
        return unbox().findAny();
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        unbox().forEach(action);
    }

    /**
     * Mutating calls such as this one change the wrapped collection directly, with no copy taken.
     * Changes made through the box are seen by anyone holding the wrapped object, and the reverse.
     */
    @Override
    public boolean removeIf(_IPredicate<T> predicate) {
        return unbox().removeIf(predicate);
    }

    @Override
    public boolean removeIf(_IPredicate<T> predicate, _IConsumer<T> consumer) {
        return unbox().removeIf(predicate, consumer);
    }

    @Override
    public boolean addAll(_L_ICollection<T> c) {
        return unbox().addAll(c);
    }

    @Override
    public boolean containsAll(_L_ICollection<T> c) {
        return unbox().containsAll(c);
    }

    @Override
    public boolean retainAll(_L_ICollection<T> c) {
        return unbox().retainAll(c);
    }

    @Override
    public boolean isEmpty() {
        return unbox().isEmpty();
    }

    @Override
    public boolean nonEmpty() {
        return unbox().nonEmpty();
    }

    @Override
    public boolean removeAll(_L_ICollection<T> c) {
        return unbox().removeAll(c);
    }

    @Override
    public T find(_IPredicate<T> predicate) {
        return unbox().find(predicate);
    }

    @Override
    public boolean isUnordered() {
        return unbox().isUnordered();
    }

    @Override
    public Stream<T> stream() {
        return unbox().stream();
    }

    @Override
    public Stream<T> parallelStream() {
        return unbox().parallelStream();
    }

    @Override
    public int frequency(T o) {
        return unbox().frequency(o);
    }

    @Override
    public T max() {
        return unbox().max();
    }

    @Override
    public T min() {
        return unbox().min();
    }

    @Override
    public T max(_IComparator<T> comparator) {
        return unbox().max(comparator);
    }

    @Override
    public T min(_IComparator<T> comparator) {
        return unbox().min(comparator);
    }

    @Override
    public boolean disjoint(_L_ICollection<T> c) {
        return unbox().disjoint(c);
    }

    @Override
    public Object[] toArray() {
        return unbox().toArray();
    }

    @Override
    public T[] toArray(T[] a) {
        return unbox().toArray(a);
    }

    @Override
    public T[] toArray(_IIntFunction<T[]> generator) {
        return unbox().toArray(generator);
    }

    @Override
    public int size() {
        return unbox().size();
    }

    @Override
    public void clear() {
        unbox().clear();
    }

    @Override
    public boolean isOrdered() {
        return unbox().isOrdered();
    }

    @Override
    public T find(T o) {
        return unbox().find(o);
    }

    @Override
    public boolean contains(T o) {
        return unbox().contains(o);
    }

    @Override
    public boolean add(T o) {
        return unbox().add(o);
    }

    @Override
    public boolean remove(T o) {
        return unbox().remove(o);
    }

    @Override
    public Collection<T> api() {
        return unbox().api();
    }

    /**
     * The iterator and the spliterator below are the wrapped collection's own, so how they react
     * to concurrent changes is up to that collection.
     */
    @Override
    public _IIterator<T> iterator() {
        return unbox().iterator();
    }

    @Override
    public _ISpliterator<T> spliterator() {
        return unbox().spliterator();
    }

    /**
     * Unlike the methods above, the text form is built by the handler from this box instead of
     * being asked of the wrapped object, so a toString override in the wrapped class is not used.
     */
    @Override
    public String toString() {
        return _L_HandlerCollection.toString(this);
    }

    /**
     * Any _ICollection can compare equal, including the unwrapped collection itself, and the
     * handler's two-argument equals decides the match. Null or a non-collection leaves the
     * Optional empty, so the result is false.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterInstanceCast(_L_HandlerClazz.ofGeneric(_ICollection.class))
                .filter(other -> _L_HandlerCollection.equals(this, other))
                .isPresent();
    }

    /**
     * The same handler computes the hash from this box, which keeps it in line with equals above.
     */
    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

    /**
     * Subclasses call this to get the wrapped object with its narrower type A, for example a
     * dequeue inside BoxDequeue, without a cast.
     */
    protected A unbox() {
        return internalCollection;
    }
}
