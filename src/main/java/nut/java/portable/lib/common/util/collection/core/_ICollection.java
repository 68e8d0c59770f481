package nut.java.portable.lib.common.util.collection.core;

import java.util.Iterator;

import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.iterable._IIterable;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.Stream;

/**
 * A custom collection interface that extends various interfaces to support specialized functionalities.
 *
 * <p><b>Key Features:</b></p>
 * <ul>
 *     <li>Extends {@link Stream._IStreamable} to provide stream-based functionality.</li>
 *     <li>Extends {@link _L_ICollection} to offer foundational collection operations and behaviors.</li>
 *     <li>Extends {@link _IIterable} to enable iteration over the collection using an {@link Iterator} or enhanced for-loops.</li>
 *     <li>Extends {@link _ISerializable} to support object serialization.</li>
 * </ul>
 *
 * <p><b>Method Highlights:</b></p>
 * <ul>
 *     <li>{@code getState()} and {@code setState(State state)} are used to set and get the current internal state.</li>
 *     <li>{@code exists(_IPredicate<T> predicate)} checks if any element in the collection satisfies a predicate.</li>
 *     <li>{@code nonExists(_IPredicate<T> predicate)} verifies if no elements in the collection satisfy a predicate.</li>
 *     <li>{@code removeIf(_IPredicate<T> predicate)} removes elements that match the given predicate, using a no-op consumer.</li>
 *     <li>{@code removeIf(_IPredicate<T> predicate, _IConsumer<T> consumer)} removes elements that match the given predicate.</li>
 *     <li>{@code addAll(_L_ICollection<T> c)} adds all elements from another collection.</li>
 *     <li>{@code containsAll(_L_ICollection<T> c)} checks if all elements from another collection are present.</li>
 *     <li>{@code retainAll(_L_ICollection<T> c)} retains only the elements contained in another collection.</li>
 *     <li>{@code removeAll(_L_ICollection<T> c)} removes all elements present in another collection.</li>
 *     <li>{@code isEmpty()} and {@code nonEmpty()} check whether the collection is empty or non-empty.</li>
 *     <li>{@code find(_IPredicate<T> predicate)} finds the first element matching a predicate.</li>
 *     <li>{@code isUnordered()} determines if the collection is unordered.</li>
 *     <li>{@code stream()} and {@code parallelStream()} return sequential and parallel stream representations of the collection.</li>
 *     <li>{@code frequency(T o)} counts the occurrences of a specified object within the collection.</li>
 *     <li>{@code max()} and {@code min()} return the maximum and minimum elements, respectively, based on natural ordering.</li>
 *     <li>{@code any()} returns any element from the collection.</li>
 *     <li>{@code findAny()} provides an {@link Optional} container for any element in the collection.</li>
 *     <li>{@code max(_IComparator<T> comparator)} and {@code min(_IComparator<T> comparator)} find the maximum and minimum elements based on a custom comparator.</li>
 *     <li>{@code disjoint(_L_ICollection<T> c)} checks if the collection has no elements in common with another collection.</li>
 *     <li>{@code toArray()} converts the collection to an array.</li>
 *     <li>{@code toArray(T[] a)} converts the collection to an array of a specified type.</li>
 *     <li>{@code toArray(_IIntFunction<T[]> generator)} converts the collection to an array using a generator function.</li>
 * </ul>
 *
 * @see Stream._IStreamable
 * @see _L_ICollection
 * @see _IIterable
 * @see _ISerializable
 * @see Iterator
 * @see Optional
 */
public interface _ICollection<T> extends Stream._IStreamable<T>, _L_ICollection<T>, _IIterable<T>, _ISerializable  {
    /**
     * Please note that this interface must provide the definition of State,
     * but the implementation of one State may not satisfy,
     * such as only implementing mutable operations but not implementing immutable operations,
     * or only implementing immutable operations but not implementing mutable operations.
     * */
    State getState();

    /**
     * The bulk mutators here read this state first, so setting it changes whether they throw, do
     * nothing or modify.
     */
    void setState(State state);

    @Override
    default boolean exists(_IPredicate<T> predicate) {
        _HandlerObject.requireNonNull(predicate);
        // Stops at the first match; an empty collection gives false.
        for (T element : this) {
            if(predicate.test(element))
                return true;
        }
        return false;
    }

    @Override
    default boolean nonExists(_IPredicate<T> predicate) {
        _HandlerObject.requireNonNull(predicate);
        // Stops at the first match; an empty collection gives true.
        for (T element : this) {
            if(predicate.test(element))
                return false;
        }
        return true;
    }

    @Override
    default boolean removeIf(_IPredicate<T> predicate) {
        return removeIf(predicate, _Handler::idle);
    }

    /**
     * The consumer sees each matching element before it is removed. A non-mutable state either
     * throws in throwIfImmutable or skips the loop, leaving the collection untouched and returning
     * false.
     */
    @Override
    default boolean removeIf(_IPredicate<T> predicate, _IConsumer<T> consumer) {
        boolean changed = false;
        _IIterator<T> iterator = this.iterator();
        _HandlerObject.requireAllNonNull(predicate,consumer);
        if(getState().throwIfImmutable().isMutable())
            while (iterator.hasNext()) {
                T element = iterator.next();
                if (predicate.test(element)) {
                    consumer.perform(element);
                    iterator.remove();
                    changed = true;
                }
            }
        return changed;
    }

    @Override
    default boolean addAll(_L_ICollection<T> c) {
        if(getState().throwIfImmutable().isMutable()) {
            boolean modified = false;
            for (T element : _HandlerObject.requireNonNull(c))
                modified |= add(element);

            return modified;
        }
        return false;
    }

    @Override
    default boolean containsAll(_L_ICollection<T> c) {
        // An empty c always gives true.
        for (T element : _HandlerObject.requireNonNull(c))
            if (!contains(element))
                return false;
        return true;
    }

    @Override
    default boolean retainAll(_L_ICollection<T> c) {
        boolean changed = false;
        _IIterator<T> iterator = this.iterator();
        _HandlerObject.requireNonNull(c);
        // A null c is rejected before the state is checked, even for an immutable collection.
        if(getState().throwIfImmutable().isMutable())
            while (iterator.hasNext()) {
                if (!c.contains(iterator.next())) {
                    iterator.remove();
                    changed = true;
                }
            }
        return changed;
    }

    @Override
    default boolean isEmpty() {
        return size() == 0;
    }

    @Override
    default boolean nonEmpty() {
        return size() > 0;
    }


    @Override
    default boolean removeAll(_L_ICollection<T> c) {
        // Each element of c is passed to remove once; modified becomes true if any call reports a
        // change.
        if(getState().throwIfImmutable().isMutable()) {
            boolean modified = false;
            for (T element : _HandlerObject.requireNonNull(c))
                if (remove(element))
                    modified = true;

            return modified;
        }
        return false;
    }

    @Override
    default T find(_IPredicate<T> predicate) {
        _HandlerObject.requireNonNull(predicate);
        for (T element : this) {
            if(predicate.test(element))
                return element;
        }
        // A null return means either no match or a matching null element; the caller cannot tell
        // these apart.
        return null;
    }

    @Override
    default boolean isUnordered() {
        return !isOrdered();
    }

    @Override
    default Stream<T> stream() {
        // stream and parallelStream build from the same spliterator and differ only in the
        // parallel flag.
        return Stream.ofSpliterator(spliterator(), false);
    }

    @Override
    default Stream<T> parallelStream() {
        return Stream.ofSpliterator(spliterator(), true);
    }

    @Override
    default int frequency(T o) {
        int i = 0;
        for (T e : this)
            if (_HandlerObject.equals(e, o))
                i++;
        return i;
    }

    // 类于Collections.max
    @Override
    default T max() {
        // Delegates to max(_IComparator), so empty input and ties behave the same way.
        return max(Comparators.<T>fromComparable());
    }

    // 类于Collections.min
    @Override
    default T min() {
        // Delegates to min(_IComparator), so empty input and ties behave the same way.
        return min(Comparators.<T>fromComparable());
    }

    @Override
    default T any(){
        // Throws NutNoSuchElementException on empty; otherwise returns the first element the
        // iterator yields.
        if(isEmpty())
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        else
            return iterator().next();
    }

    @Override
    default Optional<T> findAny() {
        // An empty collection gives an empty Optional, but a null element returned by any() is
        // rejected by requireNonNull rather than turned into an empty Optional.
        return Optional.ofNullable(isEmpty() ? null : _HandlerObject.requireNonNull(any()));
    }


    @Override
    default T max(_IComparator<T> comparator) {
        _IIterator<T> i = this.iterator();
        // An empty collection throws NutNoSuchElementException instead of returning null.
        if(isEmpty())
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        T candidate = i.next();

        while(i.hasNext()) {
            T next = i.next();
            // Strict < 0 keeps the earlier element on ties, so for 3, 5, 5 the first 5 is
            // returned.
            if (comparator.compare(candidate, next) < 0) {// 第一个数小于第二个数返回第二个数，否则返回第一个数
                candidate = next;
            }
        }
        return candidate;
    }


    @Override
    default T min(_IComparator<T> comparator) {
        _IIterator<T> i = this.iterator();
        if(isEmpty())
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        T candidate = i.next();

        while(i.hasNext()) {
            T next = i.next();
            // Strict > 0 keeps the earlier element on ties, in the same way as max.
            if (comparator.compare(candidate, next) > 0) {// 第一个数大于第二个数返回第二个数，否则返回第一个数
                candidate = next;
            }
        }
        return candidate;
    }

    @Override
    default boolean disjoint(_L_ICollection<T> c) {

        // An empty c always gives true.
        for(T t : _HandlerObject.requireNonNull(c))
            if(contains(t))
                return false;

        return true;
    }

    @Override
    default Object[] toArray() {
        Object[] a = new Object[size()];
        // This relies on forEachIndexNut giving indices 0 to size()-1, matching the array length.
        forEachIndexNut((i,e) -> a[i] = e);
        return a;
    }

    @Override
    default T[] toArray(T[] a) {
        int size = size();
        // When a is shorter than size, the copy has length exactly size, so the recursive call
        // fills it and returns it at the length <= size check.
        if(_HandlerArray.length(a) < size)
            return toArray(java.util.Arrays.copyOf(a, size));
        else
            forEachIndexNut((i,e) -> a[i] = e);

        if(_HandlerArray.length(a) <= size)
            return a;
        // Only a longer array gets a null right after the last element. For size 3 and length 5,
        // slots 0 to 2 hold elements, slot 3 becomes null and slot 4 keeps its old value.
        a[size] = null;
        return a;
    }

    @Override
    default T[] toArray(_IIntFunction<T[]> generator) {
        // The generator receives exactly size(), so the array is filled with no trailing null.
        return toArray(generator.exec(size()));
    }

}
