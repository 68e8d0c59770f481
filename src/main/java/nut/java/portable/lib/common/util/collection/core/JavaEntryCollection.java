/*
 * Adapts a java.util collection of Map.Entry values to the _ICollection interface over _IEntry,
 * with each subclass supplying the backing collection through unbox(). Size, clear, contains and
 * remove go straight to that backing collection, turning an _IEntry argument into a Map.Entry with
 * api() first. Iteration and splitting wrap the backing iterator and spliterator so that elements
 * come out as _IEntry. State is always reported as MUTABLE and cannot be changed, and add and api
 * throw. Equality, hash code and text form are computed by _L_HandlerCollection from the elements.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.Spliterator;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.iterator.JavaEntryIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.JavaEntrySpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
@SuppressWarnings({"unused", "all"})
public abstract class JavaEntryCollection<T, A, B extends Collection<Map.Entry<T, A>>> extends _Object implements _ICollection<_IEntry<T, A>> {

    // Returns an anonymous subclass whose unbox() hands back the given collection itself, so
    // changes made through either one are seen by the other.
    public static <T, A> _ICollection<_IEntry<T, A>> of(Collection<Map.Entry<T, A>> collection) {
        return new JavaEntryCollection<T, A, Collection<Map.Entry<T, A>>>() {
            @Override
            protected Collection<Map.Entry<T, A>> unbox() {
                return collection;
            }
        };
    }

    @Override
    public int size() {
        return unbox().size();
    }

    // Always MUTABLE, so callers that check the state with throwIfImmutable() never stop here.
    @Override
    public State getState() {
        return State.MUTABLE;
    }

    @Override
    public NutLock getLock() {
        return lock;
    }

    // The state is fixed, so any attempt to change it throws NutUnsupportedOperationException.
    @Override
    public void setState(State state) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public void clear() {
        unbox().clear();
    }

    // Reads the ORDERED characteristic from a fresh spliterator of the backing collection; a List
    // backing, for example, reports true.
    @Override
    public boolean isOrdered() {
        return unbox().spliterator().hasCharacteristics(Spliterator.ORDERED);
    }

    // Builds an equality predicate on o and passes it to the predicate form of find.
    @Override
    public _IEntry<T, A> find(_IEntry<T, A> o) {
        return find(PredicateBuilder.equalTo(o));
    }

    // o is unwrapped with api() so the backing collection compares Map.Entry with Map.Entry; o
    // must not be null, because api() is called on it.
    @Override
    public boolean contains(_IEntry<T, A> o) {
        return unbox().contains(o.api());
    }

    // Entries cannot be added through this view in any state.
    @Override
    public boolean add(_IEntry<T, A> o) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean remove(_IEntry<T, A> o) {
        return unbox().remove(o.api());
    }

    @Override
    public Set<_IEntry<T, A>> api() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    // One lock per instance, returned by getLock().
    private final NutLock lock = new NutLock();

    @Override
    public boolean equals(Object o) {
        // Null or a non-_ICollection leaves the Optional empty, so the result is false.
        return this == o ||
                Optional.ofNullable(o)
                        .filterInstanceCast(_L_HandlerClazz.ofGeneric(_ICollection.class))
                        .filter(collection -> _L_HandlerCollection.equals(this, collection))
                        .isPresent();
    }

    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

    @Override
    public String toString() {
        return _L_HandlerCollection.toString(this);
    }

    /**
     * 返回一个迭代器
     *
     * @return {@link JavaEntryIterator}
     */
    @Override
    public _IIterator<_IEntry<T, A>> iterator() {
        // Each call wraps a new backing iterator, so removals through it act on the backing
        // collection.
        return JavaEntryIterator.of(unbox().iterator());
    }

    /**
     * 返回一个分割器
     *
     * @return {@link JavaEntrySpliterator}
     */
    @Override
    public _ISpliterator<_IEntry<T, A>> spliterator() {
        return JavaEntrySpliterator.of(unbox().spliterator());
    }

    /**
     * 返回该集合拆箱后的集合
     *
     * @return 拆箱后的集合
     */
    protected abstract B unbox();
}
